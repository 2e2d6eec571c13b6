/*
 * Runtime permission requests routed through a fragment with no UI. A static lifecycle-callback
 * object remembers the resumed FragmentActivity. request() adds a PermissionFragment to that
 * activity, or parks the request until the next resume. The fragment asks for the permissions in
 * onCreate, passes the outcome to the callback and removes itself. The companion's fields are
 * shared by all requests and reset when the application object changes.
 */
package com.hikvision.cloudConference.utils

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hikvision.cloudConference.App
import java.lang.ref.WeakReference

/**
 * 运行时权限申请：向当前显示的Activity添加一个无界面的Fragment，由它申请并回调结果。
 * 用法：create(权限...).setCallback(...)，再request()。
 */
class PermissionUtils private constructor(private val permissions: Array<out String>) {
    /**
     * May stay null; the result is then dropped.
     */
    private var callback: PermissionCallback? = null

    interface PermissionCallback {
        fun onGranted()

        fun onDenied()
    }

    /**
     * Returns this so the call can be chained after create().
     */
    fun setCallback(callback: PermissionCallback): PermissionUtils {
        this.callback = callback
        return this
    }

    /**
     * 当前没有显示中的Activity时(例如在Activity的onCreate里调用)，等下一个Activity onResume时再申请
     */
    fun request() {
        // Registers the tracker first. On the very first call the tracker has seen no resume yet,
        // so the request waits for the next onActivityResumed.
        trackActivities()
        val activity = currentActivity?.get()
        // A finishing activity would never show the fragment, so the request is parked instead.
        if (activity != null && !activity.isFinishing) {
            PermissionFragment.show(activity, this)
        } else {
            // Only one request waits at a time: a second request made before the next resume
            // replaces this one.
            pending = this
        }
    }

    companion object {
        /**
         * Checked in onRequestPermissionsResult, so results for other requests are ignored.
         */
        private const val REQUEST_CODE = 0x51
        /**
         * Weak, so the tracker never keeps an activity alive; it is null between a pause and the
         * next resume.
         */
        private var currentActivity: WeakReference<FragmentActivity>? = null
        private var pending: PermissionUtils? = null
        private var trackedApp: Application? = null

        /**
         * 在当前Application上登记一次Activity生命周期回调(Application换了就重新登记)
         */
        private fun trackActivities() {
            val app = App.getApplication() ?: return
            // Compared by identity, so the same application registers once however many requests
            // are made.
            if (app !== trackedApp) {
                trackedApp?.unregisterActivityLifecycleCallbacks(ActivityTracker)
                trackedApp = app
                // State tied to the old application is dropped along with its callbacks.
                currentActivity = null
                pending = null
                app.registerActivityLifecycleCallbacks(ActivityTracker)
            }
        }

        fun create(vararg permissions: String): PermissionUtils {
            return PermissionUtils(permissions)
        }

        fun hasPermissions(vararg permissions: String): Boolean {
            // With no application the answer is false. With no permissions given, all() over an
            // empty array gives true.
            val context = App.getApplication() ?: return false
            return permissions.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    /**
     * 记录当前显示的Activity，并把等待中的申请交给它
     */
    private object ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            if (activity is FragmentActivity) {
                // Only a FragmentActivity can host the fragment; other activities are not tracked.
                currentActivity = WeakReference(activity)
                pending?.let {
                    // Cleared before showing, so a later resume does not show the same request
                    // again.
                    pending = null
                    PermissionFragment.show(activity, it)
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            // Only the tracked activity clears the record, so a pause of some other activity
            // leaves it in place.
            if (currentActivity?.get() === activity) {
                currentActivity = null
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * 无界面Fragment：创建时申请权限，收到结果后回调并移除自己
     */
    class PermissionFragment : Fragment() {
        /**
         * Held in a field rather than in arguments, so it is lost when the system recreates the
         * fragment.
         */
        private var request: PermissionUtils? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A fragment restored by the system has no request to make.
            val permissions = request?.permissions
            if (permissions == null) {
                remove()
                return
            }
            // The spread copies the Array<out String> into the Array<String> that
            // requestPermissions takes.
            requestPermissions(arrayOf(*permissions), REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) {
                return
            }
            // The callback runs after the fragment has been removed, so it may start another
            // request.
            val callback = request?.callback
            remove()
            // An empty result means the request was interrupted, which counts as denied.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                callback?.onGranted()
            } else {
                callback?.onDenied()
            }
        }

        private fun remove() {
            // Allowing state loss lets removal go through even after the activity has saved its
            // state.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        companion object {
            fun show(activity: FragmentActivity, request: PermissionUtils) {
                val fragment = PermissionFragment()
                fragment.request = request
                // Added by tag only, with no container, so nothing is drawn. Allowing state loss
                // lets a request start even after the activity has saved its state.
                activity.supportFragmentManager.beginTransaction().add(fragment, "PermissionFragment")
                    .commitAllowingStateLoss()
            }
        }
    }
}
