/*
 * Tests the pre-exam screen's indicators and guards. They cover battery percent and icon from
 * ACTION_BATTERY_CHANGED broadcasts, network status from ConnectivityManager state and its
 * registered callback, the Bluetooth warning with its settings shortcut, the installed-apps scan
 * with its modal, and the exam rules modal. Each case changes device state through a Robolectric
 * shadow or a broadcast, then idles the main looper so the activity's receivers and callbacks have
 * run before the binding is read.
 */
package com.example

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PreExamTest {

    /**
     * A null level or scale leaves that extra out of the intent, so tests can check how the
     * activity handles missing values.
     */
    private fun battery(activity: MainActivity, level: Int?, scale: Int?, status: Int) {
        val intent = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
        level?.let { intent.putExtra(BatteryManager.EXTRA_LEVEL, it) }
        scale?.let { intent.putExtra(BatteryManager.EXTRA_SCALE, it) }
        activity.sendBroadcast(intent)
        // Broadcast delivery is posted to the main looper, so the looper is idled before any view
        // is read.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun batteryIndicatorShowsPercentAndChargingIcon() {
        val activity = launchMainActivity().get()
        // The percent is level / scale × 100: 37 of 50 gives 74%.
        battery(activity, 37, 50, BatteryManager.BATTERY_STATUS_CHARGING)
        assertEquals("74%", activity.binding.tvBatteryStatus.text.toString())
        assertEquals(R.drawable.ic_battery_charging, activity.binding.imgBatteryIcon.shownResId())
    }

    @Test
    fun batteryRules() {
        val activity = launchMainActivity().get()
        // A full battery counts as charging for the icon.
        battery(activity, 100, 100, BatteryManager.BATTERY_STATUS_FULL)
        assertEquals(R.drawable.ic_battery_charging, activity.binding.imgBatteryIcon.shownResId())
        battery(activity, 5, 100, BatteryManager.BATTERY_STATUS_DISCHARGING)
        assertEquals("5%", activity.binding.tvBatteryStatus.text.toString())
        assertEquals(R.drawable.ic_battery, activity.binding.imgBatteryIcon.shownResId())
        // A missing level and then a zero scale change neither the text nor the icon, so both keep
        // the earlier 5% discharging state.
        battery(activity, null, 100, BatteryManager.BATTERY_STATUS_CHARGING)
        battery(activity, 50, 0, BatteryManager.BATTERY_STATUS_CHARGING)
        assertEquals("5%", activity.binding.tvBatteryStatus.text.toString())
        assertEquals(R.drawable.ic_battery, activity.binding.imgBatteryIcon.shownResId())
    }

    /**
     * This is the application's ConnectivityManager, the same one the activity reads, so state set
     * here is what it sees at launch.
     */
    private fun connectivity() =
        RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!

    @Test
    fun networkIndicatorFollowsStateAndCallbacks() {
        val cm = connectivity()
        // The capabilities are set before launch because the first status is read at startup.
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
        val activity = launchMainActivity().get()
        val wifi = activity.binding.tvWifiStatus
        assertEquals(activity.getString(R.string.status_online), wifi.text)
        assertEquals(Color.WHITE, wifi.currentTextColor)

        // single() also asserts that exactly one callback was registered.
        val callback = shadowOf(cm).networkCallbacks.single()
        // onLost switches to the offline text in security_red with the wifi-off icon; onAvailable
        // brings back online and the wifi icon.
        callback.onLost(cm.activeNetwork!!)
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.status_offline), wifi.text)
        assertEquals(ContextCompat.getColor(activity, R.color.security_red), wifi.currentTextColor)
        assertEquals(R.drawable.ic_wifi_off, activity.binding.imgWifiIcon.shownResId())
        callback.onAvailable(cm.activeNetwork!!)
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.status_online), wifi.text)
        assertEquals(R.drawable.ic_wifi, activity.binding.imgWifiIcon.shownResId())
    }

    @Test
    fun networkWithoutInternetOrNoNetworkIsOffline() {
        val cm = connectivity()
        // A network whose capabilities lack INTERNET counts as offline, and so does having no
        // network at all after clearAllNetworks.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        var activity = launchMainActivity().get()
        assertEquals(activity.getString(R.string.status_offline), activity.binding.tvWifiStatus.text)
        shadowOf(cm).clearAllNetworks()
        activity = launchMainActivity().get()
        assertEquals(activity.getString(R.string.status_offline), activity.binding.tvWifiStatus.text)
    }

    @Test
    fun bluetoothGuardShowsWarningAndOpensSettings() {
        val activity = launchMainActivity().get()
        // The badge, the alert icon and the warning layout all follow the global bluetooth_on
        // setting written by setBluetoothOn.
        setBluetoothOn(activity, true)
        with(activity.binding) {
            assertEquals(activity.getString(R.string.bt_status_active_must_off), tvBluetoothStatusBadge.text)
            assertEquals(R.drawable.ic_shield_alert, imgBluetoothStatusIcon.shownResId())
            assertEquals(View.VISIBLE, layoutBluetoothWarning.visibility)
            btnOpenBluetoothSettings.performClick()
            // Robolectric records the started settings intent instead of launching it.
            assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        }
        setBluetoothOn(activity, false)
        assertEquals(activity.getString(R.string.status_inactive), activity.binding.tvBluetoothStatusBadge.text)
        assertEquals(View.GONE, activity.binding.layoutBluetoothWarning.visibility)
    }

    @Test
    fun bluetoothAdapterAloneCountsAndMissingSettingsGiveToast() {
        val activity = launchMainActivity().get()
        // Only the adapter shadow is enabled here and the global setting is untouched, yet the
        // warning shows, so the adapter state alone counts as Bluetooth being on.
        shadowOf(activity.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.binding.layoutBluetoothWarning.visibility)
        // checkActivities(true) makes startActivity fail when nothing resolves the intent, and the
        // activity then falls back to a toast.
        shadowOf(activity.application).checkActivities(true)
        activity.binding.btnOpenBluetoothSettings.performClick()
        assertEquals("Buka Pengaturan perangkat untuk mematikan Bluetooth", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun appsScanListsFlaggedAppsAndClosingTheModalRescans() {
        // The flagged apps are a package named like an overlay tool with a plain label and a plain
        // package with a screen-recorder label. The system-flagged Bubbles package and the
        // calculator are not listed, so the count is 2.
        installApp("com.foo.overlaytool", "Alat Catatan")
        installApp("com.acme.notes", "Screen Recorder Pro")
        installApp("com.android.bubbles", "Bubbles", system = true)
        installApp("com.acme.calculator", "Kalkulator")
        val activity = launchMainActivity().get()
        with(activity.binding) {
            assertEquals(activity.getString(R.string.status_warning), tvAppsScanBadge.text)
            assertEquals(activity.getString(R.string.apps_scan_danger_label, 2), tvAppsScanLabel.text)
            btnRescanSecurity.performClick()
            assertEquals(View.VISIBLE, layoutDetectedAppsModal.visibility)
            // The lines are sorted before comparing, since package scan order is not fixed; each
            // line reads "• label (package)".
            val lines = tvDetectedAppsList.text.lines().sorted()
            assertEquals(listOf("• Alat Catatan (com.foo.overlaytool)", "• Screen Recorder Pro (com.acme.notes)"), lines)

            // Both packages are removed before closing, and closing the modal rescans, so the
            // badge returns to clean; with nothing flagged, the rescan button shows a toast
            // instead of the modal.
            shadowOf(activity.packageManager).removePackage("com.foo.overlaytool")
            shadowOf(activity.packageManager).removePackage("com.acme.notes")
            btnCloseDetectedAppsModal.performClick()
            assertEquals(View.GONE, layoutDetectedAppsModal.visibility)
            assertEquals(activity.getString(R.string.status_clean), tvAppsScanBadge.text)
            btnRescanSecurity.performClick()
            assertEquals("Pemeriksaan Selesai: Sistem Bersih & Aman!", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun examRulesModalOpensAndCloses() {
        val binding = launchMainActivity().get().binding
        binding.btnShowExamRulesModal.performClick()
        assertEquals(View.VISIBLE, binding.layoutExamRulesModal.visibility)
        binding.btnCloseExamRulesModal.performClick()
        assertEquals(View.GONE, binding.layoutExamRulesModal.visibility)
    }
}
