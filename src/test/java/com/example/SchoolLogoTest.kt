/*
 * Checks the school logo download. With the server running, one downloaded bitmap fills both the
 * pre-exam logo and the exam-header logo; with nothing listening at LOGO_URL, both views keep
 * their layout drawables.
 */
package com.example

import android.graphics.drawable.BitmapDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchoolLogoTest {

    @Test
    fun downloadedLogoFillsBothLogoViews() {
        StandInServer("2468").use {
            val binding = launchMainActivity().get().binding
            // The download is real I/O, so idleUntil pumps the looper until the header view holds
            // a bitmap.
            idleUntil { binding.imgExamHeaderLogo.drawable is BitmapDrawable }
            val logo = (binding.imgSchoolLogo.drawable as BitmapDrawable).bitmap
            assertEquals(64, logo.width)
            assertEquals(logo, (binding.imgExamHeaderLogo.drawable as BitmapDrawable).bitmap)
        }
    }

    @Test
    fun unreachableLogoHostKeepsTheLayoutsLogo() {
        val binding = launchMainActivity().get().binding
        // Gives the failing fetch one second of real time to post back before checking that
        // nothing changed.
        val end = System.currentTimeMillis() + 1_000
        idleUntil { System.currentTimeMillis() > end }
        assertFalse(binding.imgSchoolLogo.drawable is BitmapDrawable)
        assertFalse(binding.imgExamHeaderLogo.drawable is BitmapDrawable)
    }
}
