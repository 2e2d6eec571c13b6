/*
 * A singleton wraps one SharedPreferences file named by cacheName and opened in private mode. The
 * holder object is first initialised by getInstance(), and that is also when preferences is
 * resolved, so changing cacheName afterwards has no effect. put stores String, Int, Boolean, Long
 * or Float values. The getters fall back to fixed results when preferences is null.
 */
package com.hikvision.cloudConference.utils

import android.content.Context
import android.content.SharedPreferences
import com.hikvision.cloudConference.App
import com.hikvision.mylog.ALog

class SpUtils private constructor() {
    companion object {
        private var cacheName = "cache"
        fun getInstance(): SpUtils {
            return SingletonHolder.instance
        }
    }

    private object SingletonHolder {
        val instance = SpUtils()
    }

    /**
     * This is resolved once, when the singleton is created. If App.getApplication() is null then, writes
     * are dropped for the process lifetime.
     */
    private val preferences: SharedPreferences? =
        App.getApplication()?.getSharedPreferences(cacheName, Context.MODE_PRIVATE)

    fun put(key: String, value: Any, isCommit: Boolean) {
        // Any other value type only logs an error, but the editor is still committed or applied
        // with no change. commit() writes synchronously, while apply() writes in the background.
        val editor = preferences?.edit() ?: return
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> ALog.e("write error ")
        }
        if (isCommit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    fun getString(key: String, defaultValue: String): String? {
        // Returns null rather than defaultValue when preferences is null.
        return preferences?.getString(key, defaultValue)
    }


    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // Returns false when preferences is null, whatever defaultValue is.
        return preferences?.getBoolean(key, defaultValue) ?: false
    }

    fun getInt(key: String, defaultValue: Int): Int {
        // Likewise returns -1 when preferences is null.
        return preferences?.getInt(key, defaultValue) ?:-1
    }
}
