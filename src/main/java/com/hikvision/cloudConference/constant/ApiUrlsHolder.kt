/*
 * Every address is read from AppConfig.baseUrl on each access, so all of them follow the
 * configured server. With no application yet the base is empty, and createUrl() then gives just
 * /api/meeting/create.
 */
package com.hikvision.cloudConference.constant

/**
 * The meeting server's addresses and credentials.
 */
class ApiUrlsHolder {
    /**
     * A named companion, so Java code reaches these members as ApiUrlsHolder.API_URLS.
     */
    companion object API_URLS {
        /**
         * Compile-time copies of AppConfig's constants; they change only when AppConfig does.
         */
        const val appKey = AppConfig.appKey
        const val appSecret = AppConfig.appSecret

        /** The meeting SDK's domain: the server itself. */
        val openApiBase: String
            get() = AppConfig.baseUrl

        val userUrl: String
            get() = "${AppConfig.baseUrl}/api/user/get"

        fun createUrl() = "${AppConfig.baseUrl}/api/meeting/create"
        fun updateUrl() = "${AppConfig.baseUrl}/api/meeting/update"
        fun deleteUrl() = "${AppConfig.baseUrl}/api/meeting/delete"
        fun listUrl() = "${AppConfig.baseUrl}/api/meeting/list"
        fun getRenameUrl() = "${AppConfig.baseUrl}/api/user/rename"

        /** The type of a scheduled meeting. */
        const val scheduledMeetingType = 2

        /** Preference key of the last display name used to join a meeting. */
        const val lastUserName = "last_user_name"
    }
}
