/*
 * Downloads a fixed PNG with 4-second timeouts and decodes it to a Bitmap, or null on a non-200
 * reply or undecodable data. Network exceptions propagate, and the blocking I/O runs on the
 * caller's dispatcher.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.net.HttpURLConnection
import java.net.URL

/**
 * Ambil logo sekolah dari URL eksternal.
 * Kembalikan null bila server tidak menjawab 200.
 */
internal suspend fun fetchSchoolLogo(): Bitmap? {
    val url = URL("https://iili.io/KupiIDB.png")
    val conn = url.openConnection() as HttpURLConnection
    conn.connectTimeout = 4000
    conn.readTimeout = 4000
    conn.setRequestProperty("User-Agent", "Mozilla/5.0")

    return try {
        if (conn.responseCode == HttpURLConnection.HTTP_OK) {
            conn.inputStream.use { stream -> BitmapFactory.decodeStream(stream) }
        } else null
    } finally {
        conn.disconnect()
    }
}
