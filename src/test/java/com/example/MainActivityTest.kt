/*
 * Checks that the launcher intent resolves to MainActivity and that a fresh launch has the state
 * the other tests assume. FLAG_SECURE and FLAG_KEEP_SCREEN_ON are set, and system bars come back
 * only briefly on swipe. The secure-flag, Bluetooth and app-scan badges show their default values,
 * and the pre-exam layout is visible with the exam container hidden.
 */
package com.example

import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherStartsMainActivityOnThePreExamScreen() {
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.packageName)
        // resolveActivity returns null when the package declares no launcher activity, so the !!
        // fails the test in that case.
        val resolved = context.packageManager.resolveActivity(launch, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, resolved.name)

        // The activity is built with the same launcher intent, so it starts just as it would from
        // the home screen.
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val flags = activity.window.attributes.flags
        assertNotEquals(0, flags and WindowManager.LayoutParams.FLAG_SECURE)
        assertNotEquals(0, flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        assertEquals(
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).systemBarsBehavior)
        with(activity.binding) {
            assertEquals(activity.getString(R.string.status_active), tvFlagSecureBadge.text)
            assertEquals(activity.getString(R.string.status_inactive), tvBluetoothStatusBadge.text)
            assertEquals(activity.getString(R.string.status_clean), tvAppsScanBadge.text)
            assertEquals(View.VISIBLE, layoutPreExam.visibility)
            assertEquals(View.GONE, layoutExamContainer.visibility)
        }
    }
}
