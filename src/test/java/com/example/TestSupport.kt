/*
 * Shared helpers for all the Robolectric tests. They launch MainActivity fully, pump the main
 * looper by real or virtual time, and drive the exam and PIN flows through the UI. They also run
 * the PIN and logo server as a child JVM and set device state (audio, Bluetooth, installed
 * packages, clipboard) through platform APIs that Robolectric shadows.
 */
package com.example

import android.bluetooth.BluetoothAdapter
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import android.widget.ImageView
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * setup() runs create, start, postCreate, resume and visible, so the returned activity is ready
 * for clicks.
 */
fun launchMainActivity(): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java).setup()

/** Runs the main looper's due work until [done] holds, for real I/O that posts back to it. */
fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
    // Uses wall-clock time, not the looper's virtual clock, because the awaited work runs on real
    // threads; each pass runs due main-looper tasks and sleeps 10 ms, failing with "timed out"
    // once the deadline passes.
    val end = System.currentTimeMillis() + timeoutMillis
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Moves the paused main looper's virtual clock forward and runs everything due by then, so delayed
 * posts fire without real waiting.
 */
fun advanceClock(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Starts the exam through its button and lets the pin-wait loop see the pinning. */
fun MainActivity.startExam() {
    binding.btnStartExam.performClick()
    advanceClock(300)
}

fun startedExam(): MainActivity = launchMainActivity().get().apply { startExam() }

/** Types the PIN into the proctor's modal, confirms, and waits for the answer; gives the error text. */
fun MainActivity.submitPin(pin: String, timeoutMillis: Long = 10_000): CharSequence {
    binding.etProctorPin.setText(pin)
    binding.btnConfirmExit.performClick()
    // The confirm button is disabled while the check is in flight; once it is enabled again, the
    // answer has arrived and tvPinError holds its result.
    idleUntil(timeoutMillis) { binding.btnConfirmExit.isEnabled }
    return binding.tvPinError.text
}

/** stubs/SchoolServer.java in its own JVM, as the README starts it, with the app pointed at it. */
class StandInServer(pin: String) : AutoCloseable {
    /**
     * Binding port 0 lets the OS pick a free port, which is then released for the child process to
     * bind.
     */
    val port = ServerSocket(0).use { it.localPort }
    /**
     * Keeps the two properties' earlier values, null when unset, so that close can put them back.
     */
    private val saved = listOf("PIN_VERIFY_URL", "LOGO_URL").associateWith { System.getProperty(it) }
    private val process = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/java").path, "stubs/SchoolServer.java", "$port", pin
    ).redirectErrorStream(true).start()

    init {
        val output = process.inputStream.bufferedReader()
        // Blocks reading the merged stdout and stderr until a line contains "listening"; if the
        // process exits first, the sequence ends and the assert fails.
        val started = generateSequence { output.readLine() }.any { it.contains("listening") }
        assertTrue("server did not start", started)
        System.setProperty("PIN_VERIFY_URL", "http://127.0.0.1:$port/verify")
        System.setProperty("LOGO_URL", "http://127.0.0.1:$port/KupiIDB.png")
    }

    override fun close() {
        process.destroy()
        process.waitFor()
        // Runs only after the child has exited, so the properties are restored once nothing else
        // uses them.
        saved.forEach { (key, value) -> System.setProperty(key, value) }
    }
}

/**
 * Compares icons by the resource id each drawable was created from, as recorded by its shadow.
 */
fun ImageView.shownResId(): Int = shadowOf(drawable).createdFromResId

/** Mutes the alarm and music streams, so that a beep shows as both turned up to maximum. */
fun Context.muteStreams() {
    val am = getSystemService(AudioManager::class.java)!!
    am.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0)
    am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
}

/**
 * Runs pending main-looper work first so a posted alert has happened; after muteStreams, an alarm
 * stream at maximum means a beep.
 */
fun Context.beeped(): Boolean {
    shadowOf(Looper.getMainLooper()).idle()
    val am = getSystemService(AudioManager::class.java)!!
    return am.getStreamVolume(AudioManager.STREAM_ALARM) == am.getStreamMaxVolume(AudioManager.STREAM_ALARM)
}

/**
 * Writes the global bluetooth_on setting and broadcasts the state change; idling the looper
 * delivers the broadcast to the activity.
 */
fun setBluetoothOn(activity: MainActivity, on: Boolean) {
    Settings.Global.putInt(activity.contentResolver, "bluetooth_on", if (on) 1 else 0)
    activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
    shadowOf(Looper.getMainLooper()).idle()
}

fun installApp(packageName: String, label: String, system: Boolean = false) {
    val app = ApplicationInfo().apply {
        this.packageName = packageName
        nonLocalizedLabel = label
        // system = true sets FLAG_SYSTEM as the only flag.
        if (system) flags = ApplicationInfo.FLAG_SYSTEM
    }
    val pm = RuntimeEnvironment.getApplication().packageManager
    shadowOf(pm).installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = app })
}

fun Context.clipboard(): ClipboardManager = getSystemService(ClipboardManager::class.java)!!
