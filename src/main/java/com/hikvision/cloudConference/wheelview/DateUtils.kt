/*
 * Checks whether a string parses under a given SimpleDateFormat pattern.
 */
package com.hikvision.cloudConference.wheelview

import java.text.SimpleDateFormat

object DateUtils {

    fun isValidDate(str_input: String, rDateFormat: String): Boolean {
        if (!isNull(str_input)) {
            val formatter = SimpleDateFormat(rDateFormat)
            // Strict parsing makes out-of-range fields such as month 13 throw instead of rolling
            // over, so the method returns false.
            formatter.isLenient = false
            try {
                formatter.format(formatter.parse(str_input))
                return true
            } catch (e: Exception) {
                return false
            }
        }
        return false
    }

    fun isNull(str: String?): Boolean {
        return str == null
    }

}
