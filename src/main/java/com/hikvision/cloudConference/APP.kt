/*
 * Runs process-wide setup once when the application starts: logging, EZOpenSDK, xUtils on a
 * background thread, the CurrentUser singleton, and a receiver for an OAuth success broadcast.
 * App.init runs first so every later step can reach the application. attachBaseContext installs
 * MultiDex before onCreate runs. onTerminate unregisters the receiver kept in broadcastReceiver.
 */
package com.hikvision.cloudConference

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Environment
import android.util.Log
import androidx.multidex.MultiDex
import com.oblatix.sdk.auth.OblatixAuthSDK
import com.hikvision.cloudConference.broadcast.EZBroadcast
import com.hikvision.cloudConference.constant.AppConfig
import com.hikvision.cloudConference.constant.TagHolder
import com.hikvision.mylog.ALog
import com.videogo.openapi.EZOpenSDK
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import meetings.CurrentUser
import org.xutils.x

class APP : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before every init step so code they reach can read App.getApplication().
        App.init(this)
        initAuthLog()
        initLogger()

        initOblatixSdk()

        initXUtils()

        initThirdPartySdk()
        registerBroadcastReceiver()
    }

    private fun initAuthLog() {
        OblatixAuthSDK.showSdkLog(false)
    }

    /**
     * Kept so that onTerminate unregisters the same instance that was registered; it stays null
     * until registerBroadcastReceiver runs.
     */
    private var broadcastReceiver: EZBroadcast? = null
    private fun registerBroadcastReceiver() {
        broadcastReceiver = EZBroadcast()
        // Only broadcasts carrying exactly this action string reach EZBroadcast.
        val intentFilter = IntentFilter("com.videogo.action.OAUTH_SUCCESS_ACTION")
        registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     *
     * 初始化第三方sdks
     */
    private fun initThirdPartySdk() {
        // Called only so the singleton is created at startup; the returned instance is discarded.
        CurrentUser.getInstance()
    }

    /**
     *
     * 初始化xutils3
     */
    private fun initXUtils() {
        runInBackground {
            // Runs on a new thread, so onCreate goes on to the next steps without waiting for
            // xUtils to finish.
            x.Ext.init(this@APP)
        }
    }

    /**
     *
     * 初始化萤石云sdk
     */
    private fun initOblatixSdk() {
        // The log and P2P flags are set before initLib, using the key from AppConfig.
        EZOpenSDK.showSDKLog(true)
        EZOpenSDK.enableP2P(false);
        EZOpenSDK.initLib(this, AppConfig.appKey)
    }

    private fun initLogger() {
        // Every setting is applied by chaining on the object that ALog.init returns.
        ALog.init(this)
            .setLogSwitch(false)
            .setConsoleSwitch(false)
            .setGlobalTag(TagHolder.TAGS.logTag)
            .setLogHeadSwitch(true)
            .setLog2FileSwitch(false)
            .setDir("/sdcard/cloudConference/log")
            .setFilePrefix("")
            .setBorderSwitch(true)
            .setConsoleFilter(Log.VERBOSE)
            .setFileFilter(Log.ERROR)
            .setStackDeep(1)
            .setLogFile(Environment.getExternalStorageDirectory().absolutePath + File.separator + "cloudConference", "cloudConference")

    }


    /*******************************************Functions*************/
    private fun runInBackground(func: () -> Unit) {
        // Each call starts a fresh thread, and with no error consumer, an exception from func goes
        // to RxJava's global error handler.
        Completable.fromAction {
            func.invoke()
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs after super so the base context exists, and before onCreate so classes in secondary
        // dex files can load.
        MultiDex.install(this);
    }

    /**
     *
     * 去除一切注册的监听
     */
    override fun onTerminate() {
        super.onTerminate()
        // unregisterReceiver throws if the receiver is not registered; the exception is caught and
        // printed instead of crashing shutdown.
        broadcastReceiver?.let {
            try {
                unregisterReceiver(broadcastReceiver)
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
    }
}
