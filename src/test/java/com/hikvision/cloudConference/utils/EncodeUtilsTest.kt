/*
 * Exercises EncodeUtils through round trips: URL encoding, single-line Base64, space-separated
 * binary text, and HTML escaping and unescaping. Each check pairs an expected encoded form with
 * decoding it back.
 */
package com.hikvision.cloudConference.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** EncodeUtils' encodings undo each other, and HTML escaping covers each special character. */
@RunWith(RobolectricTestRunner::class)
class EncodeUtilsTest {

    @Test
    fun encodingsRoundTrip() {
        // The space becomes +, & and = are percent-encoded, and the non-ASCII character becomes
        // its three UTF-8 bytes, each percent-encoded.
        assertEquals("a+b%26c%3D%E4%BC%9A", EncodeUtils.urlEncode("a b&c=会"))
        assertEquals("a b&c=会", EncodeUtils.urlDecode("a+b%26c%3D%E4%BC%9A"))
        assertEquals("", EncodeUtils.urlEncode(null))
        // Longer than a wrapped Base64 line (76 characters): still one line.
        val long = "x".repeat(100)
        val base64 = EncodeUtils.encodeBase64ToString(long.toByteArray())
        assertFalse(base64.contains('\n'))
        assertEquals(long, String(EncodeUtils.decodeBase64(base64)))
        // Each character is written as its binary digits without leading zeros and followed by a
        // space: 'H' is 72, 1001000.
        assertEquals("1001000 1101001 ", EncodeUtils.toBinary("Hi"))
        assertEquals("Hi", EncodeUtils.fromBinary(EncodeUtils.toBinary("Hi")))
    }

    @Test
    fun escapeHtmlEscapesEachSpecialCharacter() {
        val html = "<a title='&lt;' href=\"x\">"
        // An existing entity is escaped again: the & of &lt; becomes &amp;, so escaping is not
        // idempotent.
        assertEquals("&lt;a title=&#39;&amp;lt;&#39; href=&quot;x&quot;&gt;", EncodeUtils.escapeHtml(html))
        // fromHtml reverses escapeHtml exactly, including the doubly escaped entity.
        assertEquals(html, EncodeUtils.fromHtml(EncodeUtils.escapeHtml(html)).toString())
    }
}
