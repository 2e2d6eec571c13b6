/*
 * A shared, stateless no-op listener; attaching it makes a view clickable.
 */
package com.hikvision.cloudConference

import android.view.View

// 消费点击事件，不做任何处理
internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View) {

    }
}
