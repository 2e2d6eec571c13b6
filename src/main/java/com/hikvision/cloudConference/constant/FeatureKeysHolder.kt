package com.hikvision.cloudConference.constant

/**
 * Preference keys of what the user chose.
 */
class FeatureKeysHolder {
    companion object FEATURES {
        const val privacyAgreedKey = "privacy_agreed"
        fun getPrivacyAgreed() = privacyAgreedKey

        fun getMuteMicKey() = "mute_mic_on_join"
        fun getAutoConnectKey() = "auto_connect_voip"
        fun getVideoOffKey() = "open_camera_on_join"
    }
}
