/*
 * Decides whether this device can load the meeting SDK's native code.
 */
package com.hikvision.cloudConference

import android.os.Build

object DeviceUtils {
    /**
     * 会议SDK只带ARM的本地库，所以只支持ARM设备
     */
    fun isSupportedDevice(): Boolean {
        // True when any ABI the device supports starts with "arm", such as arm64-v8a or
        // armeabi-v7a; an x86-only device gives false.
        return Build.SUPPORTED_ABIS.any { it.startsWith("arm") }
    }
}
