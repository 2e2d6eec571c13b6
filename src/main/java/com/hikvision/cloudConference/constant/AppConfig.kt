/*
 * Holds the server base address and the paths, codes and keys built on it. Addresses are getters
 * recomputed on each use, so nothing is read before the application exists; the codes and keys are
 * constants.
 */
package com.hikvision.cloudConference.constant

import com.hikvision.cloudConference.App
import com.hikvision.cloudConference.R

/**
 * The app's own settings. Every address hangs off one setting, the server's base address, which
 * ships in the app's resources (R.string.server_base_url).
 */
object AppConfig {
    /** The server answers this code on success: 100 as a number, "100" as text. */
    const val SUCCESS = 100

    /** The server answers this code when a request is refused. */
    const val FAILURE = 400

    /**
     * Trailing slashes are trimmed so the paths joined below get exactly one separator: a resource
     * value "base/" gives "base", and tokenUrl becomes "base/oauth/token/v2". The value is empty
     * while App.getApplication() is null.
     */
    val baseUrl: String
        get() = App.getApplication()?.getString(R.string.server_base_url)?.trimEnd('/') ?: ""

    const val appKey = "cloud-conference-app"
    const val appSecret = "cloud-conference-secret"

    /** The account service: its web authorisation page is under this address. */
    val openApiBase: String
        get() = baseUrl

    /** Exchanges an authorisation code for an access token. */
    val tokenUrl: String
        get() = "$baseUrl/oauth/token/v2"

    /** Logs in with an access token and answers the meeting account. */
    val userInfoUrl: String
        get() = "$baseUrl/api/user/token"

    /**
     * The same success code as text, "100", for answers that carry their code as a string.
     */
    val successCode = SUCCESS.toString()

    /** The IV of the password's AES/CBC encryption; the key is the hex-decoded token. */
    val keyBytes = "cloudConference!".toByteArray()

    /**
     * Preference keys under which the user's name and password are stored.
     */
    const val userNameKey = "user_name"
    const val userPasswordKey = "user_password"
}
