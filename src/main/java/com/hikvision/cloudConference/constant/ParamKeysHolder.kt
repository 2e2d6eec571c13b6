/*
 * Request parameter names shared by the server calls; the named companion lets Java code reach
 * them as ParamKeysHolder.PARAMS.
 */
package com.hikvision.cloudConference.constant

/**
 * Names of the request parameters the server reads.
 */
class ParamKeysHolder {
    companion object PARAMS {
        private const val APP_KEY = "app_key"
        private const val APP_SECRET = "app_secret"
        private const val USER_ID = "user_id"

        /**
         * Public aliases of the private names, so appKey and APP_KEY hold the same string.
         */
        const val appKey = APP_KEY
        const val appSecret = APP_SECRET

        const val grantTypeKey = "grant_type"
        const val authCodeKey = "code"
        const val userInfoKey = "user_info"
        const val redirectUriKey = "redirect_uri"
        const val accessToken = "access_token"
        const val email = "email"
        /**
         * Both type and typeKey() name the parameter "type"; changing one leaves the other as it
         * was.
         */
        const val type = "type"

        /**
         * The user id name is available only through this function.
         */
        fun userIdKey() = USER_ID
        fun getNameKey() = "name"
        fun topicKey() = "topic"
        fun typeKey() = "type"
        fun startTimeKey() = "start_time"
        fun durationKey() = "duration"
        fun hostVideoKey() = "option_host_video"
        fun participantsVideoKey() = "option_participants_video"
        fun meetingIdKey() = "meeting_id"
        fun pageSizeKey() = "page_size"
    }
}
