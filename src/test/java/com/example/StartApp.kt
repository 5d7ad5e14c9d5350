/*
 * Prints the pre-exam badges, waits up to five seconds for the school logo, and reports its size
 * or says the layout's drawable stayed. Only when PROCTOR_PIN is set does it go on to the exit
 * flow, allowing 25 s for the PIN answer.
 */
package com.example

import android.graphics.drawable.BitmapDrawable
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start here (README): Robolectric launches MainActivity, which fetches LOGO_URL; with
 * -DPROCTOR_PIN it starts the exam and types that PIN into the proctor's modal. Left out of
 * `mvn -B test`; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = launchMainActivity().get()
        val binding = activity.binding
        println("Pre-exam screen: FLAG_SECURE ${binding.tvFlagSecureBadge.text}, Bluetooth " +
            "${binding.tvBluetoothStatusBadge.text}, apps ${binding.tvAppsScanBadge.text}")
        val end = System.currentTimeMillis() + 5_000
        // The 6 s timeout outlasts the 5 s deadline in the condition, so a logo that never arrives
        // ends the wait quietly instead of failing.
        idleUntil(6_000) {
            binding.imgSchoolLogo.drawable is BitmapDrawable || System.currentTimeMillis() > end
        }
        val logo = (binding.imgSchoolLogo.drawable as? BitmapDrawable)?.bitmap
        println("School logo: " + (logo?.let { "downloaded, ${it.width}x${it.height}" } ?: "the layout's"))

        val pin = System.getProperty("PROCTOR_PIN") ?: return
        activity.startExam()
        binding.btnExamExit.performClick()
        val error = activity.submitPin(pin, timeoutMillis = 25_000)
        // isFinishing tells whether the PIN was accepted; otherwise the modal's error text is
        // printed.
        println("Proctor PIN: " + if (activity.isFinishing) "accepted, exam ended" else error)
    }
}
