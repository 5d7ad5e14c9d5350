/*
 * Tests the guards that act outside the exam flow. These are a monitor and callbacks that close
 * the app in multi-window mode, the emergency alert (volumes to maximum, vibration, tone),
 * clipboard wiping on resume, and the release of receivers, the network callback and the WebView
 * on destroy. The floating-window path beeps and shows a toast, then after a short delay finishes
 * the activity and kills the process, which ShadowProcess records instead of doing.
 */
package com.example

import android.bluetooth.BluetoothAdapter
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.ConnectivityManager
import android.os.Process
import android.os.VibratorManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator

@RunWith(RobolectricTestRunner::class)
class SystemGuardTest {

    /**
     * The 300 ms advance lets the delayed finish and process kill run.
     */
    private fun MainActivity.assertEndedForFloatingWindow() {
        assertTrue(beeped())
        assertEquals(
            "PELANGGARAN KEAMANAN: Mode Jendela Mengambang (Floating Window) Dilarang! Aplikasi ditutup.",
            ShadowToast.getTextOfLatestToast())
        advanceClock(300)
        assertTrue(isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun floatingMonitorEndsTheAppInMultiWindowMode() {
        val activity = launchMainActivity().get()
        // A second of monitoring without multi-window shows the monitor does not fire on its own;
        // once multi-window is set, 250 ms is enough for its next check to end the app.
        advanceClock(1_000)
        assertFalse(activity.isFinishing)
        activity.muteStreams()
        shadowOf(activity).setInMultiWindowMode(true)
        advanceClock(250)
        activity.assertEndedForFloatingWindow()
    }

    @Test
    fun multiWindowAndConfigurationCallbacksEndTheApp() {
        var activity = launchMainActivity().get()
        // A configuration change alone does not end the app; only multi-window does, whether
        // onMultiWindowModeChanged reports it or onConfigurationChanged finds it.
        activity.onConfigurationChanged(Configuration(activity.resources.configuration))
        assertFalse(activity.isFinishing)
        activity.muteStreams()
        activity.onMultiWindowModeChanged(true, activity.resources.configuration)
        activity.assertEndedForFloatingWindow()

        activity = launchMainActivity().get()
        shadowOf(activity).setInMultiWindowMode(true)
        activity.muteStreams()
        activity.onConfigurationChanged(Configuration(activity.resources.configuration))
        activity.assertEndedForFloatingWindow()
    }

    @Test
    fun emergencyAlertMaximisesVolumesVibratesAndPlaysTheTone() {
        val activity = startedExam()
        activity.muteStreams()
        activity.onBackPressedDispatcher.onBackPressed()
        val am = activity.getSystemService(AudioManager::class.java)!!
        assertTrue(activity.beeped())
        // The alert raises the music stream, not just the alarm stream, to its maximum.
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC))
        val vibrator = activity.getSystemService(VibratorManager::class.java)!!.defaultVibrator
        // The pattern starts at once, then gives three 500 ms buzzes separated by 150 ms pauses.
        assertArrayEquals(longArrayOf(0, 500, 150, 500, 150, 500), shadowOf(vibrator).pattern)
        // Waits in real time until at least one tone has been recorded; every recorded tone must
        // be the emergency ringback lasting 1000 ms.
        idleUntil { ShadowToneGenerator.getPlayedTones().isNotEmpty() }
        for (tone in ShadowToneGenerator.getPlayedTones()) {
            assertEquals(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, tone.type())
            assertEquals(1000, tone.duration().toMillis())
        }
    }

    @Test
    fun clipboardIsWipedOnResume() {
        val controller = launchMainActivity()
        val clipboard = controller.get().clipboard()
        // The clip is set while paused, so only onResume can have wiped it.
        controller.pause()
        clipboard.setPrimaryClip(ClipData.newPlainText("q", "jawaban"))
        controller.resume()
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun destroyUnregistersReceiversAndCallbackAndDestroysTheWebView() {
        val controller = launchMainActivity()
        val activity = controller.get()
        val app = activity.application
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val webView = activity.binding.webView
        // The one network callback registered at launch must be gone after destroy, along with
        // both broadcast receivers.
        assertEquals(1, shadowOf(cm).networkCallbacks.size)
        controller.destroy()
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
        for (action in listOf(Intent.ACTION_BATTERY_CHANGED, BluetoothAdapter.ACTION_STATE_CHANGED)) {
            @Suppress("DEPRECATION")
            assertTrue(action, shadowOf(app).getReceiversForIntent(Intent(action)).isEmpty())
        }
        assertTrue(shadowOf(webView).wasDestroyCalled())
    }
}
