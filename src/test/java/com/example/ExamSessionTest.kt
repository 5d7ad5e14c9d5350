/*
 * Drives MainActivity through Robolectric across the exam session. It covers starting the exam
 * from the pre-exam screen, refusals, the pin-wait timeout, the exam WebView's settings and
 * navigation filter, offline handling, and the lockdown of keys, focus and clipboard while the
 * exam runs. Most tests begin from startedExam, which clicks the start button and advances the
 * main looper so the activity can see lock task mode. Checks then read Robolectric shadows of the
 * window, WebView, toasts and ActivityManager. Shared helpers set device state before the activity
 * acts on it, so order matters: streams must be muted before the action whose beep is checked.
 */
package com.example

import android.app.ActivityManager
import android.net.Uri
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExamSessionTest {

    /**
     * LOCK_TASK_MODE_LOCKED after a start means the activity pinned itself; NONE means it never
     * pinned or was unpinned.
     */
    private fun MainActivity.lockState() = getSystemService(ActivityManager::class.java)!!.lockTaskModeState

    /**
     * Every refusal and ending path in these tests lands on the pre-exam layout and explains
     * itself with a toast, so all three are asserted together.
     */
    private fun MainActivity.assertOnPreExamScreen(toast: String) {
        assertEquals(View.VISIBLE, binding.layoutPreExam.visibility)
        assertEquals(View.GONE, binding.layoutExamContainer.visibility)
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }

    /**
     * A minimal WebResourceRequest, so the WebViewClient callbacks can be called directly; only
     * the URL, main-frame and redirect flags vary, while gesture is always false and the method
     * always GET.
     */
    private fun request(url: String, mainFrame: Boolean = true, redirect: Boolean = false) =
        object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = redirect
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

    @Test
    fun startExamPinsThenLoadsTheExamPortal() {
        val activity = startedExam()
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activity.lockState())
        // Masking the window flags with FLAG_SECURE gives a non-zero result only when the flag is
        // set.
        assertNotEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        with(activity.binding) {
            assertEquals(View.GONE, layoutPreExam.visibility)
            assertEquals(View.VISIBLE, layoutExamContainer.visibility)
            // lastLoadedUrl equal to EXAM_URL shows that the start flow ran through pinning to the
            // page load.
            assertEquals(MainActivity.EXAM_URL, shadowOf(webView).lastLoadedUrl)
        }
    }

    @Test
    fun startExamIsRefusedForBluetoothOrAFlaggedApp() {
        val activity = launchMainActivity().get()
        // Streams are muted after Bluetooth is turned on and before the start, so the refusal beep
        // shows up as the alarm volume jumping to maximum.
        setBluetoothOn(activity, true)
        activity.muteStreams()
        activity.startExam()
        assertTrue(activity.beeped())
        activity.assertOnPreExamScreen(
            "Bluetooth Terdeteksi Aktif! Harap matikan Bluetooth di Pengaturan sebelum mulai ujian.")
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, activity.lockState())

        // With Bluetooth off, a flagged installed package is the next refusal: the detected-apps
        // modal opens instead of the exam, and pinning is still not requested.
        setBluetoothOn(activity, false)
        installApp("com.rustdesk.remote", "Remote")
        activity.startExam()
        assertEquals(View.VISIBLE, activity.binding.layoutDetectedAppsModal.visibility)
        assertEquals(View.GONE, activity.binding.layoutExamContainer.visibility)
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, activity.lockState())
    }

    @Test
    fun onAnEmulatorTheExamStartsWithoutPinning() {
        // With a generic emulator build fingerprint the activity skips both FLAG_SECURE and
        // pinning, so the exam container appears while lock task state stays NONE.
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15/test-keys")
        val activity = launchMainActivity().get()
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        activity.binding.btnStartExam.performClick()
        assertEquals(View.VISIBLE, activity.binding.layoutExamContainer.visibility)
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, activity.lockState())
    }

    @Test
    fun aPinThatNeverComesReturnsToThePreExamScreen() {
        val activity = launchMainActivity().get()
        activity.binding.btnStartExam.performClick()
        // Forcing the lock state back to NONE right after the click acts like a user who never
        // accepts the pin prompt.
        shadowOf(activity.getSystemService(ActivityManager::class.java)!!)
            .setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE)
        // At 29 s the activity is still waiting with the container hidden; by 31 s in total it has
        // given up and shown the cancel toast, so the timeout falls between those two points.
        advanceClock(29_000)
        assertEquals(View.GONE, activity.binding.layoutExamContainer.visibility)
        advanceClock(2_000)
        activity.assertOnPreExamScreen("Ujian Dibatalkan: Aplikasi WAJIB disematkan (tekan 'Mengerti')!")
    }

    @Test
    fun examWebViewSettingsProgressAndAntiCopyScript() {
        val activity = startedExam()
        val webView = activity.binding.webView
        // The portal needs scripts and DOM storage, while file access stays denied and mixed
        // content runs in compatibility mode.
        with(webView.settings) {
            assertTrue(javaScriptEnabled)
            assertTrue(domStorageEnabled)
            assertFalse(allowFileAccess)
            assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, mixedContentMode)
        }
        val chrome = shadowOf(webView).webChromeClient
        // Progress 40 shows the bar at 40; reaching 100 hides it again.
        chrome.onProgressChanged(webView, 40)
        assertEquals(View.VISIBLE, activity.binding.pbLoading.visibility)
        assertEquals(40, activity.binding.pbLoading.progress)
        chrome.onProgressChanged(webView, 100)
        assertEquals(View.GONE, activity.binding.pbLoading.visibility)

        // On page finish the client injects a script; the check only looks for the CSS rule that
        // disables selection and for a copy event listener.
        shadowOf(webView).webViewClient.onPageFinished(webView, MainActivity.EXAM_URL)
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(script.contains("user-select: none") && script.contains("addEventListener('copy'"))
    }

    @Test
    fun navigationAllowsOnlyTheExamHostAndTheFirstRedirectHost() {
        val activity = startedExam()
        val webView = activity.binding.webView
        val client = shadowOf(webView).webViewClient
        // A true result from shouldOverrideUrlLoading means the navigation is blocked.
        fun blocked(url: String, mainFrame: Boolean = true, redirect: Boolean = false) =
            client.shouldOverrideUrlLoading(webView, request(url, mainFrame, redirect))

        // Scheme and host match the exam host case-insensitively, but a subdomain is blocked, so
        // the match is on the exact host.
        assertFalse(blocked("https://exam.school.example/soal/1"))
        assertFalse(blocked("HTTP://EXAM.SCHOOL.EXAMPLE/"))
        assertTrue(blocked("https://sub.exam.school.example/"))
        assertTrue(blocked("https://other.example/"))
        // Non-web schemes such as intent, file and javascript are blocked, including through the
        // deprecated String overload.
        assertTrue(blocked("intent://scan/#Intent;end"))
        assertTrue(blocked("file:///sdcard/x.html"))
        @Suppress("DEPRECATION")
        assertTrue(client.shouldOverrideUrlLoading(webView, "javascript:alert(1)"))
        // A redirect in a subframe is blocked. The first main-frame redirect (sso.example) is
        // admitted, and later plain loads on that host pass too, while a redirect to a third host
        // is blocked, so at most one extra host is ever allowed.
        assertTrue(blocked("https://ads.example/", mainFrame = false, redirect = true))
        assertFalse(blocked("https://sso.example/login", redirect = true))
        assertFalse(blocked("https://sso.example/next"))
        assertTrue(blocked("https://third.example/", redirect = true))
    }

    @Test
    fun offlineViewOnMainFrameErrorsWithRetryAndRefresh() {
        val activity = startedExam()
        val webView = activity.binding.webView
        val client = shadowOf(webView).webViewClient
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        with(activity.binding) {
            // A failed subresource leaves the page alone; only a main-frame error brings up the
            // offline layout, whose detail text is the cbt_target_locked string rather than the
            // error description.
            client.onReceivedError(webView, request("https://exam.school.example/a.png", mainFrame = false), error)
            assertEquals(View.GONE, layoutOfflineError.visibility)
            client.onReceivedError(webView, request(MainActivity.EXAM_URL), error)
            assertEquals(View.VISIBLE, layoutOfflineError.visibility)
            assertEquals(activity.getString(R.string.cbt_target_locked), tvErrorDetails.text)

            // The WebView is first moved to another page, so that retry loading EXAM_URL, rather
            // than reloading the current page, can be observed.
            webView.loadUrl("https://exam.school.example/soal/2")
            btnRetryConnection.performClick()
            assertEquals(View.GONE, layoutOfflineError.visibility)
            assertEquals(MainActivity.EXAM_URL, shadowOf(webView).lastLoadedUrl)

            // Refresh calls reload() exactly once and confirms it with a toast.
            btnExamRefresh.performClick()
            assertEquals(1, shadowOf(webView).reloadInvocations)
            assertEquals("Memuat ulang halaman ujian...", ShadowToast.getTextOfLatestToast())
        }
    }

    /**
     * An ActionMode with no UI that only records whether finish() was called, so tests can see
     * whether the activity cancels text-selection menus.
     */
    private class RecordingActionMode : ActionMode() {
        var finished = false
        override fun finish() { finished = true }
        override fun setTitle(title: CharSequence?) {}
        override fun setTitle(resId: Int) {}
        override fun setSubtitle(subtitle: CharSequence?) {}
        override fun setSubtitle(resId: Int) {}
        override fun setCustomView(view: View?) {}
        override fun invalidate() {}
        override fun getMenu(): Menu? = null
        override fun getTitle(): CharSequence? = null
        override fun getSubtitle(): CharSequence? = null
        override fun getCustomView(): View? = null
        override fun getMenuInflater(): MenuInflater? = null
    }

    @Test
    fun lockdownDuringTheExam() {
        val controller = launchMainActivity()
        val activity = controller.get()
        activity.startExam()
        // Muted after the start so that only the back press's beep is measured; back is swallowed
        // with a beep and a toast and does not finish the activity.
        activity.muteStreams()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.beeped())
        assertEquals(activity.getString(R.string.nav_blocked_beep_msg), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // Home, menu and app-switch presses return true, meaning consumed; a long press of back is
        // consumed as well.
        for (key in listOf(KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_APP_SWITCH)) {
            assertTrue(activity.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key)))
        }
        assertTrue(activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        val mode = RecordingActionMode()
        activity.onActionModeStarted(mode)
        assertTrue(mode.finished)

        // Losing window focus, the user-leaving hint and pause each trigger a beep; streams are
        // muted again before each so every beep is seen on its own.
        activity.muteStreams()
        activity.onWindowFocusChanged(false)
        assertTrue(activity.beeped())
        activity.muteStreams()
        controller.userLeaving()
        assertTrue(activity.beeped())
        activity.muteStreams()
        // A clip placed before pause is replaced by an empty plain-text clip, so the wiped
        // clipboard reads as the empty string, not as null.
        activity.clipboard().setPrimaryClip(android.content.ClipData.newPlainText("q", "jawaban"))
        controller.pause()
        assertTrue(activity.beeped())
        assertEquals("", activity.clipboard().primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun beforeTheExamNavigationIsLeftAlone() {
        val activity = launchMainActivity().get()
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)))
        val mode = RecordingActionMode()
        activity.onActionModeStarted(mode)
        assertFalse(mode.finished)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bluetoothOnDuringTheExamEndsIt() {
        val activity = startedExam()
        setBluetoothOn(activity, true)
        activity.assertOnPreExamScreen("Peringatan: Bluetooth diaktifkan saat ujian! Sesi ujian ditutup.")
        // Ending the session also sends the WebView to about:blank, clearing the exam page.
        assertEquals("about:blank", shadowOf(activity.binding.webView).lastLoadedUrl)
    }

    @Test
    fun unpinningDuringTheExamEndsIt() {
        val activity = startedExam()
        shadowOf(activity.getSystemService(ActivityManager::class.java)!!)
            .setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE)
        // The pinned-state check runs on the main looper, and 300 ms of virtual time is enough for
        // it to notice the unpin and end the session.
        advanceClock(300)
        activity.assertOnPreExamScreen("Peringatan: Aplikasi dilepas dari mode sematan! Sesi ujian ditutup.")
    }
}
