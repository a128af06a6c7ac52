/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as lowercase hex.
 */
package com.jalvolix.ebscan.common.extensions

import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun String.encodeSH256() : String {
    try {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(this.toByteArray(charset("UTF-8")))
        val hash = digest.digest()
        // BigInteger(1, hash) reads the bytes as a positive number; %064x pads to 64 digits so
        // leading zero nibbles are kept.
        return String.format("%064x", BigInteger(1, hash))
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }

    return ""
}
