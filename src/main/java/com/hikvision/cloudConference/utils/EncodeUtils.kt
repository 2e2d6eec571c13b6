/*
 * Stateless helpers convert strings and bytes to and from URL encoding, Base64, escaped or parsed
 * HTML, and space-separated binary codes. Base64 always uses NO_WRAP, so output has no line
 * breaks. Most methods return an empty result for null or empty input instead of passing it on to
 * the platform codec. Everything is called through the companion, because the class cannot be
 * constructed.
 */
package com.hikvision.cloudConference.utils

import android.os.Build
import android.text.Html
import android.util.Base64
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

class EncodeUtils private constructor() {
    /**
     * Throwing here also stops construction through reflection, which the private constructor
     * alone would still allow.
     */
    init {
        throw UnsupportedOperationException("u can't instantiate me...")
    }

    companion object {
        @JvmOverloads
        fun urlEncode(input: String?,charset: String= "UTF-8"): String{
            return if(input == null || input.isEmpty()) "" else try{
                URLEncoder.encode(input,charset)
            }catch (e: UnsupportedEncodingException){
                throw AssertionError(e)
            }
        }

        @JvmOverloads
        fun urlDecode(input: String?,charset: String = "UTF-8"): String{
            // A "+" decodes to a space. A malformed "%" sequence makes URLDecoder throw
            // IllegalArgumentException, which is not caught here.
            return if(input == null || input.isEmpty()) "" else try{
                URLDecoder.decode(input,charset)
            }catch (e: UnsupportedEncodingException){
                throw AssertionError(e)
            }
        }

        /**
         * toByteArray() uses UTF-8, so "hi" encodes to "aGk=".
         */
        fun encodeBase64(input: String): ByteArray{
            return encodeBase64(input.toByteArray())
        }

        fun encodeBase64(input: ByteArray?): ByteArray{
            return if(input == null || input.size == 0) ByteArray(0) else Base64.encode(input, Base64.NO_WRAP)
        }
        fun encodeBase64ToString(input: ByteArray?): String {
            return if (input == null || input.isEmpty()) "" else Base64.encodeToString(
                input,
                Base64.NO_WRAP
            )
        }

        /**
         * Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException to the
         * caller.
         */
        fun decodeBase64(input: String?): ByteArray {
            return if (input == null || input.isEmpty()) ByteArray(0) else Base64.decode(
                input,
                Base64.NO_WRAP
            )
        }

        fun decodeBase64(input: ByteArray?): ByteArray {
            return if (input == null || input.size == 0) ByteArray(0) else Base64.decode(
                input,
                Base64.NO_WRAP
            )
        }
        /**
         * For example, "a<b" becomes "a&lt;b".
         */
        fun escapeHtml(input: CharSequence?): String {
            if (input == null || input.isEmpty()) {
                return ""
            }
            val sb = StringBuilder()
            for (c in input)
                // Each character is handled once, so existing entities get escaped again: "&lt;"
                // becomes "&amp;lt;".
                when (c) {
                    '<' -> sb.append("&lt;")
                    '>' -> sb.append("&gt;")
                    '&' -> sb.append("&amp;")
                    '\'' -> sb.append("&#39;")
                    '"' -> sb.append("&quot;")
                    else -> sb.append(c)
                }
            return sb.toString()
        }

        fun fromHtml(input: String?): CharSequence {
            return if(input == null || input.isEmpty()) ""
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Html.fromHtml(input, Html.FROM_HTML_MODE_LEGACY)
            }else{
                @Suppress("DEPRECATION")
                Html.fromHtml(input)
            }
        }

        fun toBinary(input: String): String {
            val sb = StringBuilder()
            for (i in 0 until input.length) {
                // Each UTF-16 unit is written without leading zeros and is followed by a space, so
                // "AB" gives "1000001 1000010 ".
                sb.append(Integer.toBinaryString(input[i].toInt())).append(' ')
            }
            return sb.toString()
        }

        fun fromBinary(input: String): String {
            // trailing empty parts (e.g. from toBinary's final space) are dropped
            val chars = input.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val sb = StringBuilder()
            for (s in chars) {
                // Empty input yields "" because its only part is dropped. A double space leaves an
                // empty middle part, which parseInt rejects with NumberFormatException.
                sb.append(Integer.parseInt(s.replace(" ", ""), 2).toChar())
            }
            return sb.toString()
        }
    }
}
