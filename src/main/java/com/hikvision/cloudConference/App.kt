/*
 * Keeps one App instance, created on first access, behind companion accessors for the Application,
 * its LocalBroadcastManager, a debug flag and a Handler. init must run first, or getApplication
 * and getLocalBroadcastManager return null.
 */
package com.hikvision.cloudConference

import android.app.Application
import android.os.Build
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hikvision.cloudConference.DeviceUtils
import org.xutils.DbManager
import org.xutils.x

class App private constructor() {
    /**
     * Kotlin initializes this object on first use, so App() is built once, the first time any
     * companion member reads manager.
     */
    private object InstanceHolder {
        private val instance = App()
        fun getInstance() = instance
    }

    companion object {
        fun init(context: Application) {
            manager.application = context
            manager.localBroadcastManager = LocalBroadcastManager.getInstance(context)
        }

        fun getApplication() = manager.application


        fun getHandler() = manager.handler

        fun getLocalBroadcastManager(): LocalBroadcastManager? {
            return manager.localBroadcastManager
        }

        fun isDebug() = manager.debug

        fun isHikvisionMeetingDevice(): Boolean{
            // All three checks must pass, and contains is case-sensitive. A model with "Hikvision"
            // but a product lacking "hik_meeting" gives false.
            return DeviceUtils.isSupportedDevice() && Build.MODEL.contains("Hikvision") && Build.PRODUCT.contains("hik_meeting")
        }

        fun getDb(): DbManager{
           return x.getDb(DbManager.DaoConfig().setDbName("zm.db").setDbVersion(1))
        }
        private val manager
            get() = InstanceHolder.getInstance()
    }

    private var application: Application? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    private val debug = false

    /**
     * Handler() binds to the Looper of the thread that first creates App, and throws if that
     * thread has none.
     */
    private val handler = Handler()
}
