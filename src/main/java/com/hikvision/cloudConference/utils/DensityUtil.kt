/*
 * Screen-size checks and dp conversion. The two checks read the application's configuration and
 * answer false before the application is available; dp2px uses the context passed in.
 */
package com.hikvision.cloudConference.utils

import android.content.Context
import android.content.res.Configuration
import com.hikvision.cloudConference.App

object DensityUtil {
    /**
     * 大屏(TV、会议终端)：屏幕尺寸类别为large及以上。应用未初始化时为false。
     */
    fun isLargeScreen(): Boolean {
        val configuration = App.getApplication()?.resources?.configuration ?: return false
        // The mask isolates the size class from screenLayout. The classes are ordered small,
        // normal, large, xlarge, so ">= large" also accepts xlarge.
        return (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * 平板：最短边不小于600dp(即sw600dp)
     */
    fun isPad(): Boolean {
        val configuration = App.getApplication()?.resources?.configuration ?: return false
        // A typical phone at 360dp gives false; a tablet 600dp or wider gives true.
        return configuration.smallestScreenWidthDp >= 600
    }

    /**
     * At density 1.5, 15dp gives 22.5 + 0.5 = 23.0, so 23 px, and 5dp gives 7.5 + 0.5 = 8 px.
     */
    fun dp2px(context: Context, dp: Int): Int {
        // Rounded to the nearest pixel.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
