package com.hikvision.cloudConference.wheelview

import android.app.Activity
import android.util.DisplayMetrics

class ScreenInfo(var activity: Activity?) {

    var width // Undefined here but set in loadMetrics()
            = 0
    var height // Undefined here but set in loadMetrics()
            = 0
    var density // Undefined here but set in loadMetrics()
            = 0f
    var densityDpi // Undefined here but set in loadMetrics()
            = 0

    /**
     * load metric information, such as, width, height, desity and so on.
     */
    private fun loadMetrics() {
        val dm = DisplayMetrics()
        // With a null activity nothing is filled in, so every field reads 0 from the fresh
        // metrics.
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        width = dm.widthPixels
        height = dm.heightPixels
        density = dm.density
        densityDpi = dm.densityDpi
    }

    /**
     * Runs once at construction; changing activity later does not refresh the values.
     */
    init {
        loadMetrics()
    }
}
