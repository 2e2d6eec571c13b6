/*
 * Status codes for meeting answers, all taken from AppConfig so each rests on a single definition.
 */
package com.hikvision.cloudConference.constant

/**
 * Codes in the server's meeting answers.
 */
class StatusHolder {
    companion object STATUS {
        fun successCode() = AppConfig.SUCCESS
        /**
         * okCode and successCode both give 100; failCode gives 400.
         */
        fun okCode() = AppConfig.SUCCESS
        fun failCode() = AppConfig.FAILURE

        /** The id of a delete answer that removed nothing. */
        fun getInvalidId() = "0"
    }
}
