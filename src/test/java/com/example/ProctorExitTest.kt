/*
 * Covers leaving the exam through the proctor PIN modal. Server-backed tests start StandInServer
 * with "2468" as its PIN and point PIN_VERIFY_URL at it, and @After closes it so the child process
 * and system properties do not carry over into the next test. Without a server the verify request
 * fails and the error string is shown.
 */
package com.example

import android.app.ActivityManager
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProctorExitTest {
    private var server: StandInServer? = null

    @After
    fun stopServer() {
        server?.close()
    }

    private fun examWithServer(): MainActivity {
        server = StandInServer("2468")
        return startedExam()
    }

    @Test
    fun exitOpensClearedPinModalThatCancelClosesAndEmptyPinSendsNothing() {
        val activity = startedExam()
        with(activity.binding) {
            etProctorPin.setText("1111")
            btnExamExit.performClick()
            assertEquals(View.VISIBLE, layoutExitProctorModal.visibility)
            assertEquals("", etProctorPin.text.toString())

            // A whitespace-only PIN counts as empty and sends nothing: the confirm button stays
            // enabled and no error appears.
            etProctorPin.setText("   ")
            btnConfirmExit.performClick()
            assertTrue(btnConfirmExit.isEnabled)
            assertEquals(View.GONE, tvPinError.visibility)

            btnCancelExit.performClick()
            assertEquals(View.GONE, layoutExitProctorModal.visibility)
        }
    }

    @Test
    fun rightPinEndsPinningAndFinishes() {
        val activity = examWithServer()
        val am = activity.getSystemService(ActivityManager::class.java)!!
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, am.lockTaskModeState)
        activity.binding.btnExamExit.performClick()
        // The right PIN stops lock task mode and finishes the activity.
        activity.submitPin("2468")
        assertTrue(activity.isFinishing)
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, am.lockTaskModeState)
    }

    @Test
    fun wrongPinsShowWrongUntilTheSixthIsLockedOut() {
        val activity = examWithServer()
        activity.binding.btnExamExit.performClick()
        // Five wrong attempts each get proctor_pin_wrong; the sixth gets proctor_pin_locked, and
        // the exam stays open.
        repeat(5) {
            assertEquals(activity.getString(R.string.proctor_pin_wrong), activity.submitPin("1357"))
        }
        assertEquals(activity.getString(R.string.proctor_pin_locked), activity.submitPin("1357"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun serverThatDoesNotAnswerShowsError() {
        val activity = startedExam()
        activity.binding.btnExamExit.performClick()
        assertEquals(activity.getString(R.string.proctor_pin_error), activity.submitPin("2468"))
    }

    @Test
    fun isPinAcceptedRules() {
        val activity = launchMainActivity().get()
        // Plain-text answers are trimmed and matched case-insensitively against fixed words, with
        // no prefix match ("okay" fails). JSON objects pass only when ok, valid, success or
        // verified is the boolean true; string values, empty objects, malformed JSON and the empty
        // string all fail.
        for (body in listOf("ok", " TRUE\n", "valid", "Success", "1")) {
            assertTrue(body, activity.isPinAccepted(body))
        }
        for (body in listOf("no", "0", "okay")) assertFalse(body, activity.isPinAccepted(body))
        for (body in listOf("{\"ok\":true}", "{\"valid\":true}", "{\"success\":true}", "{\"verified\":true}")) {
            assertTrue(body, activity.isPinAccepted(body))
        }
        for (body in listOf("{\"ok\":false}", "{\"ok\":\"yes\"}", "{}", "{bad", "")) {
            assertFalse(body, activity.isPinAccepted(body))
        }
    }
}
