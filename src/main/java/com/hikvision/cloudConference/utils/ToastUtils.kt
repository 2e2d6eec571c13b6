/*
 * Short or long toasts are shown from a string resource id or from text through one Toast held in
 * the companion. That Toast is created on first use from the application context and reused by
 * later calls. Each later call sets its own text and duration on that same object instead of
 * creating another one. On devices where DensityUtil.isPad() is true, the toast is centred.
 * Toast.makeText needs a thread with a Looper, normally the main thread.
 */
package com.hikvision.cloudConference.utils

import android.view.Gravity
import android.widget.Toast
import com.hikvision.cloudConference.App

class ToastUtils private constructor() {
    companion object {
        /**
         * Shared by all four show methods. It is built from applicationContext, so it keeps no
         * Activity alive.
         */
        private var toast : Toast? = null
        fun getInstance(): ToastUtils {
            return SingletonHolder.instance
        }
    }

    fun showShort(res: Int){
        // If App.getApplication() returns null, nothing is shown.
        App.getApplication()?.apply {
            // The shared Toast takes each call's text and duration, so showLong after showShort
            // shows long.
            if(toast == null) toast = Toast.makeText(this.applicationContext,res,Toast.LENGTH_SHORT)
            else toast?.setText(res)
            // Needed because a reused Toast keeps the duration from the previous call.
            toast?.duration = Toast.LENGTH_SHORT
            if (DensityUtil.isPad()) {
                // Gravity is set only on pads. Once set, it stays on the shared Toast.
                toast?.setGravity(Gravity.CENTER, 0, 0)
            }
            toast?.show()
        }
    }

    /**
     * Same steps as the resource-id overload, but with literal text.
     */
    fun showShort(res: String){
        App.getApplication()?.apply {
            if(toast == null) toast = Toast.makeText(this.applicationContext,res,Toast.LENGTH_SHORT)
            else toast?.setText(res)
            toast?.duration = Toast.LENGTH_SHORT
            if (DensityUtil.isPad()) {
                toast?.setGravity(Gravity.CENTER, 0, 0)
            }
            toast?.show()
        }
    }

    fun showLong(res: String){
        App.getApplication()?.apply {
            if(toast == null) toast = Toast.makeText(this.applicationContext,res,Toast.LENGTH_LONG)
            else toast?.setText(res)
            toast?.duration = Toast.LENGTH_LONG
            if (DensityUtil.isPad()) {
                toast?.setGravity(Gravity.CENTER, 0, 0)
            }
            toast?.show()
        }
    }

    /**
     * Same steps as showLong(String), but with a resource id.
     */
    fun showLong(res: Int){
        App.getApplication()?.apply {
            if(toast == null) toast = Toast.makeText(this.applicationContext,res,Toast.LENGTH_LONG)
            else toast?.setText(res)
            toast?.duration = Toast.LENGTH_LONG
            if (DensityUtil.isPad()) {
                toast?.setGravity(Gravity.CENTER, 0, 0)
            }
            toast?.show()
        }
    }

    /**
     * The JVM initialises this holder on the first getInstance() call.
     */
    private object SingletonHolder {
        val instance = ToastUtils()
    }
}
