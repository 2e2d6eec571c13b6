/*
 * Preference keys for the user's choices. When nothing is saved, AccountUtils and DialogUtils read
 * the three join-default keys as true.
 */
package com.hikvision.cloudConference.constant

/**
 * Preference keys of what the user chose.
 */
class FeatureKeysHolder {
    companion object FEATURES {
        const val privacyAgreedKey = "privacy_agreed"

        fun getMuteMicKey() = "mute_mic_on_join"
        fun getAutoConnectKey() = "auto_connect_voip"
        fun getOpenCameraKey() = "open_camera_on_join"
    }
}
