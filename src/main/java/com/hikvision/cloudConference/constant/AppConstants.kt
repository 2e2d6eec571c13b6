/*
 * Error codes carried by ErrorCodeBean; the named companion lets Java code reach them as
 * AppConstants.ERRORS.
 */
package com.hikvision.cloudConference.constant

/**
 * Codes posted on RxBus as ErrorCodeBean when something fails.
 */
class AppConstants {
    companion object ERRORS {
        const val warning = 1
        const val error = 2
        const val initError = 3
        const val modelError = 4
        const val notInitialized = 5
        /**
         * The last two codes are private and handed out only through the functions below, which
         * give 6 and 7.
         */
        private const val JSON_ERROR = 6

        /** A request that failed on the network: the TV shows its error page for it. */
        private const val NETWORK_ERROR = 7

        fun jsonError() = JSON_ERROR
        fun getNetworkErrorCode() = NETWORK_ERROR
    }
}
