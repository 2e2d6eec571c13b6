/*
 * Decoding helpers: an AES decrypt over Base64 text and a hex-to-bytes converter. Both report bad
 * input as null instead of throwing.
 */
package com.hikvision.cloudConference.utils

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {
    /**
     * data是Base64编码的AES密文。解码后按transformation(如"AES/CBC/PKCS5Padding")用key和iv解密；
     * 任何失败(Base64无效、密钥长度不对、填充错误等)都返回null。
     */
    fun decryptAes(data: ByteArray?, key: ByteArray?, transformation: String, iv: ByteArray?): ByteArray? {
        return try {
            val cipher = Cipher.getInstance(transformation)
            // AES needs a 16, 24 or 32 byte key and CBC needs a 16 byte IV. A null or wrongly
            // sized key or IV throws here, so the result is null.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            // The Base64 text is decoded first, then the whole buffer is decrypted in one step.
            cipher.doFinal(EncodeUtils.decodeBase64(data))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 十六进制字符串转字节，如"0aff"得到{0x0a, 0xff}；长度为奇数或含非十六进制字符时返回null
     */
    fun decodeHex(hex: String): ByteArray? {
        // Each byte takes two digits, so an odd length cannot be split; an empty string gives an
        // empty array.
        if (hex.length % 2 != 0) {
            return null
        }
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            // Character.digit accepts both letter cases, so "0AFF" gives the same bytes as "0aff".
            val high = Character.digit(hex[i * 2], 16)
            val low = Character.digit(hex[i * 2 + 1], 16)
            if (high < 0 || low < 0) {
                return null
            }
            // For "0aff", byte 0 is 0 shl 4 or 10, which is 0x0a. Byte 1 is 15 shl 4 or 15, which
            // is 255; toByte stores it as -1, the bit pattern 0xff.
            bytes[i] = (high shl 4 or low).toByte()
        }
        return bytes
    }
}
