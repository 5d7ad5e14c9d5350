/*
 * Sends the PIN as a URL-encoded GET query on the IO dispatcher and maps the HTTP reply to a
 * PinResult. A 200 reply is judged by isPinAccepted on the body text, 401/403 give WRONG, 429
 * gives LOCKED, and any other status or thrown exception gives ERROR.
 */
package com.example

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Verifikasi PIN ke endpoint /verify?pin=<pin>.
 * Pakai HttpURLConnection langsung.
 */
internal suspend fun MainActivity.verifyPinOnServer(pin: String): PinResult {
    return withContext(Dispatchers.IO) {
        try {
            // Encoding stops characters such as & or + in the PIN from changing the query string.
            val encoded =
                java.net.URLEncoder.encode(pin, "UTF-8")
            val url = URL("https://auth-server.example/verify?pin=$encoded")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.useCaches = false
            conn.setRequestProperty("Cache-Control", "no-cache")

            // Disconnecting also frees the socket on replies whose body is never read.
            try {
                when (conn.responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val raw = conn.inputStream
                            .bufferedReader().use { it.readText() }
                        if (isPinAccepted(raw)) PinResult.OK else PinResult.WRONG
                    }

                    HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN -> PinResult.WRONG

                    // 429 (Too Many Requests) has no named constant in HttpURLConnection, so the
                    // raw code is used.
                    429 -> PinResult.LOCKED

                    else -> PinResult.ERROR
                }
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            PinResult.ERROR
        }
    }
}
