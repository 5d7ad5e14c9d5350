package com.example

import android.media.AudioManager
import android.media.RingtoneManager
import android.media.ToneGenerator
import android.os.Build

/**
 * Bunyi darurat.
 *
 *  1. Putar sekali ringtone alarm bawaan (cadangan: ringtone notifikasi).
 *  2. ToneGenerator di stream ALARM: 3×500ms putus-nyambung.
 *     Bila gagal, satu tone 1800ms di stream MUSIC.
 */
internal suspend fun MainActivity.playEmergencyAlertBeep() {
    try {
        val toneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val ringtone = RingtoneManager.getRingtone(applicationContext, toneUri)
        if (ringtone != null) {
            // isLooping exists only from API 28; older devices keep the ringtone's default
            // looping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ringtone.isLooping = false
            ringtone.play()
        }
    } catch (e: Exception) { /* continue */ }

    // Runs even if the ringtone step failed, since its errors are swallowed.
    try {
        val tg = ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME)
        repeat(3) {
            tg.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 500)
            // Sleeping 600 ms after each 500 ms tone leaves 100 ms gaps, about 1.8 s in all.
            Thread.sleep(600)
        }
        tg.release()
    } catch (e: Exception) {
        try {
            val tg2 = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
            tg2.startTone(ToneGenerator.TONE_PROP_BEEP2, 1800)
            // Like the alarm-stream path, wait out the tone before release() frees it.
            Thread.sleep(1800)
            tg2.release()
        } catch (e2: Exception) {}
    }
}
