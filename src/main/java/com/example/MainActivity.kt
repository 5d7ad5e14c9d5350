package com.example

import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.view.ActionMode
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.example.databinding.ActivityMainBinding

import java.net.HttpURLConnection
import java.net.URL

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class MainActivity : ComponentActivity() {

    internal lateinit var binding: ActivityMainBinding
    private var alarmJob: Job? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    
    // Emulator and focus states
    private var isRunningOnEmulator = false
    private var isFlagSecureActive = true

    // Pinning confirmation state
    private var isAwaitingPinConfirmation = false

    // Exam security state
    private var isExamActive = false
    private var isExitingWithProctor = false
    private var isAppPinnedConfirmed = false
    private var lockTaskMonitorJob: Job? = null

    // Host the exam portal redirected to, reset whenever the exam starts
    private var dynamicRedirectHost: String? = null
    
    // Exam portal, proctor PIN verification and logo endpoints
    companion object {
        const val EXAM_URL = "https://exam.school.example/"
        const val PIN_VERIFY_URL = "https://auth.school.example/verify"
        const val LOGO_URL = "https://iili.io/KupiIDB.png"
    }

    // Floating window monitor state
    private var floatingCheckJob: Job? = null

    // List to store detected suspicious/floating apps
    private val detectedSuspiciousApps = mutableListOf<String>()

    // Hooked receivers and listeners
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    // Battery Monitoring
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
            val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                             status == BatteryManager.BATTERY_STATUS_FULL

            if (level >= 0 && scale > 0) {
                // This uses integer division with scale guarded above 0. For example, level 37 and
                // scale 50 give 74. Missing extras default to -1 and leave the indicator
                // unchanged.
                val batteryPct = (level * 100 / scale)
                binding.tvBatteryStatus.text = getString(R.string.battery_pct, batteryPct)
                binding.imgBatteryIcon.setImageResource(
                    if (isCharging) R.drawable.ic_battery_charging else R.drawable.ic_battery
                )
            }
        }
    }

    // Bluetooth Monitoring
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Always refresh UI status when state changes
            updateBluetoothStatusUI()

            // If Bluetooth is turned on while exam is active, terminate the exam immediately!
            if (isExamActive) {
                if (checkIsBluetoothEnabled()) {
                    // Trigger emergency alert beep immediately
                    playEmergencyAlertBeep()
                    returnToAppHomeScreen("Peringatan: Bluetooth diaktifkan saat ujian! Sesi ujian ditutup.")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. Run pre-emptive emulator & hardware checks
        isRunningOnEmulator = checkIsRunningOnEmulator()

        // FLAG_SECURE is applied on real devices only
        isFlagSecureActive = !isRunningOnEmulator
        // This also sets isFlagSecureActive from the argument.
        applyFlagSecure(isFlagSecureActive)

        // Keep screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 2. Inflate view with ViewBinding
        binding = ActivityMainBinding.inflate(layoutInflater)
        // The binding must exist before any receiver or callback below is registered, because they
        // all write to it.
        setContentView(binding.root)

        // 3. Enable immersive kiosk mode
        enableImmersiveKioskMode()

        // 4. Update launch security status UI
        updateFlagSecureUI()
        
        // 5. Initialize ProctorScreen (WebView)
        setupWebView()

        // 6. Initialize Tactical Buttons & Listeners
        setupUIListeners()

        // 7. Setup Back Press Interceptor (To block system navigation gestures)
        setupBackPressInterceptor()

        // 8. Monitor Battery status
        registerBatteryMonitoring()

        // 9. Monitor Network/Connectivity status
        setupNetworkMonitoring()

        // 10. Monitor Bluetooth status
        registerBluetoothMonitoring()
        updateBluetoothStatusUI()

        // 11. Load dynamic School Official Logo Asynchronously
        loadSchoolLogoAsync()

        // 12. Start real-time Floating-Window / multi-window detector
        startFloatingWindowMonitoring()
    }

    override fun onResume() {
        super.onResume()
        enableImmersiveKioskMode()

        // Poll right now to ensure they didn't re-enter multi-window mode
        if (isFloatingOrMultiWindow()) {
            handleFloatingWindowViolation()
            return
        }

        // Restart detector
        startFloatingWindowMonitoring()

        // Clear/strip system clipboard for reinforced clipboard security
        clearClipboard()

        // Each time user comes back or loads, update the bluetooth indicator status
        updateBluetoothStatusUI()

        // Check security/foreground health
        if (!isExamActive) {
            binding.layoutDetectedAppsModal.visibility = View.GONE
            binding.layoutExitProctorModal.visibility = View.GONE
            performSecurityScan()
        }

        // If the exam is active but the app is no longer pinned,
        // beep and return to the pre-exam screen.
        if (isExamActive && !isExitingWithProctor && !isRunningOnEmulator && !isAwaitingPinConfirmation) {
            val am = getSystemService(ActivityManager::class.java)
            val lockTaskMode = am?.lockTaskModeState ?: ActivityManager.LOCK_TASK_MODE_NONE
            if (lockTaskMode == ActivityManager.LOCK_TASK_MODE_NONE) {
                playEmergencyAlertBeep()
                returnToAppHomeScreen("Peringatan: Aplikasi tidak disematkan! Ujian dihentikan.")
            }
        }
    }

    // Active lock task monitor loop to detect Bluetooth being enabled or the app being unpinned
    private fun startLockTaskMonitoring() {
        lockTaskMonitorJob?.cancel()
        lockTaskMonitorJob = CoroutineScope(Dispatchers.Main).launch {
            // Only run while the exam is active
            if (!isExamActive) return@launch
            
            delay(300.milliseconds) // initial delay
            while (isExamActive && !isExitingWithProctor) {
                // Check Bluetooth state in real time
                if (checkIsBluetoothEnabled()) {
                    playEmergencyAlertBeep()
                    returnToAppHomeScreen("Peringatan: Bluetooth terdeteksi aktif saat ujian! Sesi ujian ditutup.")
                    return@launch
                }

                // Check that the app is still pinned
                if (!isRunningOnEmulator) {
                    val am = getSystemService(ActivityManager::class.java)
                    val lockTaskMode = am?.lockTaskModeState ?: ActivityManager.LOCK_TASK_MODE_NONE
                    
                    // The unpin check applies only once pinning was confirmed. Before that, the
                    // pin-wait loop in startExamSession owns the LOCK_TASK_MODE_NONE case.
                    if (isAppPinnedConfirmed && lockTaskMode == ActivityManager.LOCK_TASK_MODE_NONE) {
                        // Containment is broken! Broadcast a beep and throw back user!
                        playEmergencyAlertBeep()
                        returnToAppHomeScreen("Peringatan: Aplikasi dilepas dari mode sematan! Sesi ujian ditutup.")
                        break
                    }
                }

                if (!isExamActive) break
                
                // Poll every 300ms
                delay(300.milliseconds)
            }
        }
    }

    // --- MULTI-WINDOW & FLOATING WINDOW DYNAMIC DETECTION SYSTEM ---
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        if (isInMultiWindowMode || isFloatingOrMultiWindow()) {
            handleFloatingWindowViolation()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isFloatingOrMultiWindow()) {
            handleFloatingWindowViolation()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Re-apply Immersive Mode whenever focus gained
            enableImmersiveKioskMode()
            
            if (isFloatingOrMultiWindow()) {
                handleFloatingWindowViolation()
            }
        } else {
            if (isExamActive && !isExitingWithProctor && !isAwaitingPinConfirmation) {
                // Focus lost while app is pinned/exam! Instantly beep to alert proctor.
                playEmergencyAlertBeep()
                // Focus loss during the exam immediately beeps and requests the task back to the
                // front. The pinning check then follows after a delay.
                bringAppToFront()

                // We post a delayed action to verify if user intends to actually abandon containment
                if (!isRunningOnEmulator) {
                    // The 500 ms delay lets the lock-task state settle after a focus change. The
                    // exam flag is re-checked because the exam may have ended meanwhile. onDestroy
                    // removes this pending callback.
                    mainHandler.postDelayed({
                        val am = getSystemService(ActivityManager::class.java)
                        // If focus is lost AND we are actually no longer pinned, kill the exam screen
                        if (isExamActive && am != null && am.lockTaskModeState == ActivityManager.LOCK_TASK_MODE_NONE) {
                            returnToAppHomeScreen("Aplikasi tidak dalam mode sematan! Kembali ke layar utama.")
                        }
                    }, 500)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (isExamActive && !isExitingWithProctor && !isAwaitingPinConfirmation) {
            playEmergencyAlertBeep()
            bringAppToFront()
        }
    }

    override fun onPause() {
        super.onPause()
        // The floating-window monitor runs only between onResume and onPause, because onResume
        // restarts it.
        floatingCheckJob?.cancel()
        if (isExamActive && !isExitingWithProctor && !isAwaitingPinConfirmation) {
            // Beep sound whenever user leaves and app is paused (pressing home button, accessing recent apps)
            playEmergencyAlertBeep()
            bringAppToFront() // Force focus back to app
            
            // Proactively strip clipboard before app loses execution context
            clearClipboard()
        }
    }

    private fun bringAppToFront() {
        try {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // moveTaskToFront can throw, for example when the app lacks the permission it
            // requires. Failure is ignored and the alarm still plays.
            am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME)
        } catch (e: Exception) {
            // Ignored
        }
    }

    // --------------------------------------------------------------------------
    // EMULATOR DETECTION
    private fun checkIsRunningOnEmulator(): Boolean {
        return (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("google_sdk")
                || Build.BOARD.lowercase().contains("goldfish")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
    }

    private fun applyFlagSecure(enable: Boolean) {
        isFlagSecureActive = enable
        if (enable) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private fun updateFlagSecureUI() {
        if (isFlagSecureActive) {
            binding.imgFlagSecureIcon.setImageResource(R.drawable.ic_shield_check)
            binding.tvFlagSecureBadge.text = getString(R.string.status_active)
            binding.tvFlagSecureBadge.setBackgroundResource(R.drawable.bg_badge_success)
            binding.tvFlagSecureBadge.setTextColor(ContextCompat.getColor(this, R.color.security_green))
        } else {
            binding.imgFlagSecureIcon.setImageResource(R.drawable.ic_shield_alert)
            binding.tvFlagSecureBadge.text = getString(R.string.status_inactive)
            binding.tvFlagSecureBadge.setBackgroundResource(R.drawable.bg_badge_danger)
            binding.tvFlagSecureBadge.setTextColor(ContextCompat.getColor(this, R.color.security_red))
        }
    }

    // --------------------------------------------------------------------------
    // FLOATING WINDOW DYNAMIC DETECTION SYSTEM
    private fun isFloatingOrMultiWindow(): Boolean {
        if (isInMultiWindowMode || isInPictureInPictureMode) return true
        try {
            // Check visible content frame
            val visibleFrame = Rect()
            window.decorView.getGlobalVisibleRect(visibleFrame)
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels

            // Ensure valid dimensions
            if (screenWidth > 0 && screenHeight > 0 && visibleFrame.width() > 0 && visibleFrame.height() > 0) {
                // Example on a 1080×2400 display: the window counts as floating if its width is
                // under 993.6 px, its height is under 2208 px, its left edge is past 10 px, or its
                // top is below 150 px. The 150 px allowance covers status bar and cutout offsets.
                if (visibleFrame.left > 10 || visibleFrame.top > 150 ||
                    visibleFrame.width() < (screenWidth * 0.92) ||
                    visibleFrame.height() < (screenHeight * 0.92)) {
                    return true
                }
            }

            // Check view on-screen location offset
            val location = IntArray(2)
            window.decorView.getLocationOnScreen(location)
            if (location[0] > 10 || location[1] > 150) {
                return true
            }

            // Compare current window bounds against the maximum window bounds
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Without a WindowManager, the bounds check cannot run and the result is "not
                // floating".
                val windowManager = getSystemService(WindowManager::class.java) ?: return false
                val currentBounds = windowManager.currentWindowMetrics.bounds
                val maxBounds = windowManager.maximumWindowMetrics.bounds
                val currentWidth = currentBounds.width()
                val currentHeight = currentBounds.height()
                val maxWidth = maxBounds.width()
                val maxHeight = maxBounds.height()

                if (maxWidth > 0 && maxHeight > 0) {
                    // This uses the same 92% rule as the visible-frame check, but against the
                    // largest bounds the window could have. The comparison does not depend on
                    // display metrics.
                    if (currentWidth < (maxWidth * 0.92) || currentHeight < (maxHeight * 0.92)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // ignored
        }
        return false
    }

    private fun handleFloatingWindowViolation() {
        playEmergencyAlertBeep()
        Toast.makeText(applicationContext, "PELANGGARAN KEAMANAN: Mode Jendela Mengambang (Floating Window) Dilarang! Aplikasi ditutup.", Toast.LENGTH_LONG).show()
        
        // The 300 ms delay lets the toast and alarm start before the task is removed. If
        // finishAndRemoveTask() throws, finishAffinity() is the fallback, and the process is
        // killed either way.
        mainHandler.postDelayed({
            try {
                finishAndRemoveTask()
            } catch (e: Exception) {
                finishAffinity()
            }
            try {
                android.os.Process.killProcess(android.os.Process.myPid())
            } catch (e: Exception) {
                // Ignored
            }
        }, 300)
    }

    private fun startFloatingWindowMonitoring() {
        floatingCheckJob?.cancel()
        floatingCheckJob = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                delay(250.milliseconds)
                if (isFloatingOrMultiWindow()) {
                    handleFloatingWindowViolation()
                    // The loop stops after the first violation because the process is already
                    // being ended.
                    break
                }
            }
        }
    }

    // --------------------------------------------------------------------------
    // IMMERSIVE MODE KIOSK CONTROLLER
    private fun enableImmersiveKioskMode() {
        // Enforce absolute enclosure/hiding of navigation bar and status bar
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // With this behavior, a swipe shows the bars only temporarily, and the system hides them
        // again.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    // --------------------------------------------------------------------------
    // LOUD SYSTEM EMERGENCY ALERTS DURING NAVIGATION CALL-OUTS
    private fun playEmergencyAlertBeep() {
        // A new alert cancels the one still playing, so repeated violations restart one alarm
        // rather than stacking several.
        alarmJob?.cancel()
        alarmJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Configure audio stream volumes to be loud
                val am = getSystemService(AudioManager::class.java)
                if (am != null) {
                    val alarmMaxVol = am.getStreamMaxVolume(AudioManager.STREAM_ALARM)
                    val musicMaxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    // Flag 0 raises the volume without showing the system volume panel.
                    am.setStreamVolume(AudioManager.STREAM_ALARM, alarmMaxVol, 0)
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, musicMaxVol, 0)
                }

                // Trigger hardware motor vibrator alarm
                triggerHapticAlert()

                // Play beep sound via ToneGenerator in background io thread
                withContext(Dispatchers.IO) {
                    val toneGenerator = ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME)
                    // The tone lasts 1000 ms. The delay waits out the same 1000 ms so release()
                    // does not cut it short; a newer alert cancelling the delay still releases it.
                    try {
                        toneGenerator.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 1000)
                        delay(1000.milliseconds)
                    } finally {
                        toneGenerator.release()
                    }
                }
            } catch (e: Exception) {}
        }
    }

    private fun triggerHapticAlert() {
        try {
            // The pattern is: start immediately, then buzz 500 ms and pause 150 ms, three times,
            // for 1.8 s in total. A repeat index of -1 plays it once.
            val durations = longArrayOf(0L, 500L, 150L, 500L, 150L, 500L)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = getSystemService(VibratorManager::class.java)
                vibratorManager.defaultVibrator?.vibrate(
                    VibrationEffect.createWaveform(durations, -1)
                )
            } else {
                @Suppress("DEPRECATION")
                val vibrator = getSystemService(Vibrator::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator?.vibrate(VibrationEffect.createWaveform(durations, -1))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator?.vibrate(durations, -1)
                }
            }
        } catch (e: Exception) {}
    }

    // --------------------------------------------------------------------------
    // REINFORCED CLIPBOARD SECURITY CLEAR SYSTEM
    private fun clearClipboard() {
        try {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboard != null) {
                // Set primary clipboard data to empty string to wipe any copied text.
                val clip = ClipData.newPlainText("", "")
                clipboard.setPrimaryClip(clip)
            }
        } catch (e: Exception) {
            // Ignore any UI or clipboard background thread exceptions
        }
    }

    // --------------------------------------------------------------------------
    // BACK PRESS INTERCEPTOR
    private fun setupBackPressInterceptor() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isExamActive) {
                    // Loud alert sound and block navigation gracefully
                    playEmergencyAlertBeep()
                    Toast.makeText(this@MainActivity, getString(R.string.nav_blocked_beep_msg), Toast.LENGTH_SHORT).show()
                } else {
                    // Disabling this callback before re-dispatching keeps onBackPressed() from
                    // landing here again. The default back handling then runs.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    // --------------------------------------------------------------------------
    // KEY EVENT INTERCEPTORS (Block Home, Menu, App Switch)
    @Suppress("DEPRECATION")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (isExamActive) {
            when (keyCode) {
                KeyEvent.KEYCODE_HOME,
                KeyEvent.KEYCODE_MENU,
                KeyEvent.KEYCODE_APP_SWITCH
                -> {
                    // Block overflow/recents menu, home, and app switches.
                    // This intercepts the key event so it never goes to the system.
                    playEmergencyAlertBeep()
                    Toast.makeText(this, getString(R.string.nav_blocked_beep_msg), Toast.LENGTH_SHORT).show()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @Suppress("DEPRECATION")
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        if (isExamActive) {
            // Intercept and consume the event to block long-press system app switching/overflow menu actions.
            playEmergencyAlertBeep()
            return true
        }
        return super.onKeyLongPress(keyCode, event)
    }

    // --------------------------------------------------------------------------
    // FLOATING ACTION MODE INTERCEPTORS (Block "Search", "Share", and other apps Chips)
    @Suppress("DEPRECATION")
    override fun onActionModeStarted(mode: ActionMode?) {
        if (isExamActive) {
            // System chips (like "Search web", "Share") pop up as floating Action Mode layouts
            // when text is selected. Terminate these actions on sight.
            mode?.finish()
            return
        }
        super.onActionModeStarted(mode)
    }

    @Suppress("DEPRECATION")
    private fun registerBatteryMonitoring() {
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        try {
            // ACTION_BATTERY_CHANGED is sticky, so the current battery state arrives right after
            // registration. This must run after binding is set, because the receiver writes to it.
            registerReceiver(batteryReceiver, iFilter)
        } catch (e: Exception) {}
    }

    private fun setupNetworkMonitoring() {
        val cm = getSystemService(ConnectivityManager::class.java)
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Network callbacks arrive off the main thread, so the UI update is posted to it.
                runOnUiThread { updateNetworkStatus(true) }
            }
            override fun onLost(network: Network) {
                runOnUiThread { updateNetworkStatus(false) }
            }
        }
        if (cm != null) {
            try {
                cm.registerDefaultNetworkCallback(networkCallback!!)
            } catch (e: Exception) {
                // Ignored
            }
        }
        // The indicator is set from the current state immediately instead of waiting for the first
        // callback.
        updateNetworkStatus(isNetworkConnected())
    }

    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(ConnectivityManager::class.java) ?: return false
        val network = cm.activeNetwork ?: return false
        val actNw = cm.getNetworkCapabilities(network) ?: return false
        return actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private fun updateNetworkStatus(isOnline: Boolean) {
        if (isOnline) {
            binding.imgWifiIcon.setImageResource(R.drawable.ic_wifi)
            binding.tvWifiStatus.text = getString(R.string.status_online)
            binding.tvWifiStatus.setTextColor(Color.WHITE)
        } else {
            binding.imgWifiIcon.setImageResource(R.drawable.ic_wifi_off)
            binding.tvWifiStatus.text = getString(R.string.status_offline)
            binding.tvWifiStatus.setTextColor(ContextCompat.getColor(this, R.color.security_red))
        }
    }

    // --------------------------------------------------------------------------
    // BLUETOOTH MONITOR & PRE-EXAM SECURITY LOCKS
    private fun checkIsBluetoothEnabled(): Boolean {
        try {
            // Check global settings backend key: 1 = enabled, 0 = disabled
            val btGlobal = Settings.Global.getInt(contentResolver, Settings.Global.BLUETOOTH_ON, 0)
            if (btGlobal != 0) return true

            // Also verify real adapter state directly
            val manager = getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val adapter = manager?.adapter
            if (adapter != null && adapter.isEnabled) return true
        } catch (e: Exception) {
            // Ignored
        }
        return false
    }

    private fun updateBluetoothStatusUI() {
        val isEnabled = checkIsBluetoothEnabled()
        if (isEnabled) {
            // Warning Indicator: red theme colors
            binding.imgBluetoothStatusIcon.setImageResource(R.drawable.ic_shield_alert)
            binding.tvBluetoothStatusBadge.text = getString(R.string.bt_status_active_must_off)
            binding.tvBluetoothStatusBadge.setBackgroundResource(R.drawable.bg_badge_danger)
            binding.tvBluetoothStatusBadge.setTextColor(ContextCompat.getColor(this, R.color.security_red))
            binding.layoutBluetoothWarning.visibility = View.VISIBLE
        } else {
            // Safe Indicator: green theme colors
            binding.imgBluetoothStatusIcon.setImageResource(R.drawable.ic_shield_check)
            binding.tvBluetoothStatusBadge.text = getString(R.string.status_inactive)
            binding.tvBluetoothStatusBadge.setBackgroundResource(R.drawable.bg_badge_success)
            binding.tvBluetoothStatusBadge.setTextColor(ContextCompat.getColor(this, R.color.security_green))
            binding.layoutBluetoothWarning.visibility = View.GONE
        }
    }

    private fun registerBluetoothMonitoring() {
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        try {
            registerReceiver(bluetoothReceiver, filter)
        } catch (e: Exception) {}
    }

    private fun loadSchoolLogoAsync() {
        binding.imgSchoolLogo.adjustViewBounds = true
        binding.imgSchoolLogo.scaleType = ImageView.ScaleType.FIT_CENTER

        binding.imgExamHeaderLogo.adjustViewBounds = true
        binding.imgExamHeaderLogo.scaleType = ImageView.ScaleType.FIT_CENTER

        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = try {
                withContext(Dispatchers.IO) {
                    URL(System.getProperty("LOGO_URL", LOGO_URL)).openStream().use { stream -> BitmapFactory.decodeStream(stream) }
                }
            } catch (e: Exception) {
                return@launch
            }
            // decodeStream returns null for data it cannot decode. In that case, as on a network
            // failure, both logo views keep their layout defaults.
            if (bitmap != null) {
                try {
                    withContext(Dispatchers.Main) {
                        binding.imgSchoolLogo.setImageBitmap(bitmap)
                        binding.imgExamHeaderLogo.setImageBitmap(bitmap)
                    }
                } catch (e: Exception) {}
            }
        }
    }

    // Automatically run system sweep to detect floating apps
    private fun performSecurityScan(): Boolean {
        // The list holds only the latest scan's results, and the checklist UI and modal read from
        // it.
        detectedSuspiciousApps.clear()

        val pm = packageManager
        // List of keywords identifying overlay floating bubble apps or popular multi-tasking tool apps
        val suspiciousKeywords = listOf(
            "floating", "flyper", "multitasking", "overlay", "bubble", 
            "floatcalc", "popup", "overly", "smartpop", "sidebar",
            "screenrecord", "recorder", "screen.recorder", "mobizen",
            "xrecorder", "du_recorder", "azrecorder", "vidma", "screenstream",
            "scrcpy", "teamviewer", "anydesk", "vnc", "remotedesktop",
            "airdroid", "rustdesk"
        )

        try {
            // Fetch list of all installed packages depending on Android SDK release
            val installedApps = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getInstalledPackages(PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                pm.getInstalledPackages(0)
            }

            for (pkg in installedApps) {
                // Ignore standard system packages
                val flags = pkg.applicationInfo?.flags ?: 0
                val isSystem = (flags and ApplicationInfo.FLAG_SYSTEM) != 0
                if (isSystem) continue

                val pkgName = pkg.packageName.lowercase()
                // If the label cannot be loaded, the package name is used, so the entry is still
                // listed.
                val appLabelStr = try {
                    pkg.applicationInfo?.loadLabel(pm)?.toString() ?: pkg.packageName
                } catch (e: Exception) {
                    pkg.packageName
                }
                val lowerLabel = appLabelStr.lowercase()

                // Match with suspicious keywords
                var isSuspicious = false
                for (keyword in suspiciousKeywords) {
                    // This is plain substring matching on the lowercased package name or label.
                    // For example, "com.foo.overlaytool" matches "overlay". The first matching
                    // keyword ends the search.
                    if (pkgName.contains(keyword) || lowerLabel.contains(keyword)) {
                        isSuspicious = true
                        break
                    }
                }

                if (isSuspicious) {
                    detectedSuspiciousApps.add("$appLabelStr ($pkgName)")
                }
            }
        } catch (e: Exception) {
            // Ignored permissions/package query exceptions
        }

        updateSecurityChecklistUI()
        updateBluetoothStatusUI()
        
        // Return true if scan is clean (0 suspicious app detected) and Bluetooth is OFF
        return detectedSuspiciousApps.isEmpty() && !checkIsBluetoothEnabled()
    }

    // Refresh diagnostics checklist UI elements
    private fun updateSecurityChecklistUI() {
        if (detectedSuspiciousApps.isEmpty()) {
            // 1. Verified Clean State
            binding.imgAppsScanStatus.setImageResource(R.drawable.ic_shield_check)
            binding.tvAppsScanLabel.text = getString(R.string.apps_scan_clean_label)
            binding.tvAppsScanBadge.text = getString(R.string.status_clean)
            binding.tvAppsScanBadge.setBackgroundResource(R.drawable.bg_badge_success)
            binding.tvAppsScanBadge.setTextColor(ContextCompat.getColor(this, R.color.security_green))
        } else {
            // 2. Alert State
            binding.imgAppsScanStatus.setImageResource(R.drawable.ic_shield_alert)
            binding.tvAppsScanLabel.text = getString(R.string.apps_scan_danger_label, detectedSuspiciousApps.size)
            binding.tvAppsScanBadge.text = getString(R.string.status_warning)
            binding.tvAppsScanBadge.setBackgroundResource(R.drawable.bg_badge_danger)
            binding.tvAppsScanBadge.setTextColor(ContextCompat.getColor(this, R.color.security_red))
        }
    }

    private fun showDetectedAppsModal() {
        // Each app is shown on its own line. For example, two apps give "• A\n• B".
        val namesList = detectedSuspiciousApps.joinToString(separator = "\n• ", prefix = "• ")
        binding.tvDetectedAppsList.text = namesList
        binding.layoutDetectedAppsModal.visibility = View.VISIBLE
    }

    // --------------------------------------------------------------------------
    // EXAM WEBVIEW SETUP
    private fun setupWebView() {
        // Disallow remote WebView inspection and debugging
        WebView.setWebContentsDebuggingEnabled(false)

        binding.webView.setBackgroundColor(Color.WHITE)

        // Completely remove long-click context menu listener to prevent any "Copy", "Search", "Share" actions
        binding.webView.isLongClickable = false
        binding.webView.isHapticFeedbackEnabled = false
        binding.webView.setOnLongClickListener { true }

        // Block any remaining system context menus from showing
        binding.webView.setOnCreateContextMenuListener { menu, _, _ -> menu.clear() }

        // Manage Cookies
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)

        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = false
        webSettings.setSupportMultipleWindows(false)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress < 100) {
                    binding.pbLoading.visibility = View.VISIBLE
                    binding.pbLoading.progress = newProgress
                } else {
                    binding.pbLoading.visibility = View.GONE
                }
            }
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url ?: return false
                // Remember the host the exam portal redirects to on its first main-frame redirect
                if (request.isForMainFrame && request.isRedirect && dynamicRedirectHost == null) {
                    val scheme = url.scheme?.lowercase()
                    if (scheme == "http" || scheme == "https") {
                        dynamicRedirectHost = url.host
                    }
                }
                return handleUrlNavigation(url)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val urlStr = url ?: return false
                return handleUrlNavigation(Uri.parse(urlStr))
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Every new page load hides the offline view, so a successful retry or refresh
                // clears it.
                binding.layoutOfflineError.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.pbLoading.visibility = View.GONE

                // Inject Anti-Copy/Paste restriction script into loaded pages (except for inputs)
                injectAntiCopyPasteScript()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures show the offline view. A failed image or script on an
                // otherwise loaded page is ignored.
                if (request?.isForMainFrame == true) {
                    showOfflineErrorView()
                }
            }
        }
    }

    /**
     * Returning true cancels the navigation in the WebView, and false lets it load. Any scheme
     * other than http/https is cancelled, as is a URL without a host.
     */
    private fun handleUrlNavigation(url: Uri): Boolean {
        // Allow navigation only to the exam portal host and the host it redirected to
        val scheme = url.scheme?.lowercase()
        if (scheme != "http" && scheme != "https") return true
        val host = url.host ?: return true
        val examHost = Uri.parse(EXAM_URL).host
        // Hosts must match exactly, ignoring case. A subdomain of the exam host is cancelled.
        // While dynamicRedirectHost is null, only the exam host itself passes.
        return !(host.equals(examHost, ignoreCase = true) ||
                host.equals(dynamicRedirectHost, ignoreCase = true))
    }

    private fun injectAntiCopyPasteScript() {
        // Enforce JS selection prevention and block copy/paste events to prevent selection bypass
        val js = """
            (function() {
                var css = '* { -webkit-user-select: none !important; -moz-user-select: none !important; -ms-user-select: none !important; user-select: none !important; -webkit-touch-callout: none !important; } ' +
                          'input, textarea { -webkit-user-select: text !important; user-select: text !important; }';
                var head = document.head || document.getElementsByTagName('head')[0];
                var style = document.createElement('style');
                style.type = 'text/css';
                style.appendChild(document.createTextNode(css));
                head.appendChild(style);

                // Block native copy and paste events across the page
                document.addEventListener('copy', function(e) { e.preventDefault(); return false; });
                document.addEventListener('cut', function(e) { e.preventDefault(); return false; });
                document.addEventListener('paste', function(e) { e.preventDefault(); return false; });
                document.addEventListener('contextmenu', function(e) { e.preventDefault(); return false; });
            })();
        """.trimIndent()
        binding.webView.evaluateJavascript(js, null)
    }

    private fun showOfflineErrorView() {
        binding.layoutOfflineError.visibility = View.VISIBLE
        binding.tvErrorDetails.text = getString(R.string.cbt_target_locked)
    }

    private fun setupUIListeners() {
        // 1. Start exam button
        binding.btnStartExam.setOnClickListener {
            startExamSession()
        }

        // 2. Rescan Security button: triggers sweep
        binding.btnRescanSecurity.setOnClickListener {
            val isClean = performSecurityScan()
            if (isClean) {
                Toast.makeText(this, "Pemeriksaan Selesai: Sistem Bersih & Aman!", Toast.LENGTH_SHORT).show()
            } else if (detectedSuspiciousApps.isEmpty()) {
                // Only Bluetooth failed the scan, so there is no app to list.
                Toast.makeText(this, "Bluetooth Terdeteksi Aktif! Harap matikan Bluetooth di Pengaturan sebelum mulai ujian.", Toast.LENGTH_LONG).show()
            } else {
                showDetectedAppsModal()
            }
        }

        // 3. Close detected apps modal
        binding.btnCloseDetectedAppsModal.setOnClickListener {
            binding.layoutDetectedAppsModal.visibility = View.GONE
            // Rescan immediately after the modal is closed
            performSecurityScan()
        }

        // 4. Exam rules modal
        binding.btnShowExamRulesModal.setOnClickListener {
            binding.layoutExamRulesModal.visibility = View.VISIBLE
        }

        binding.btnCloseExamRulesModal.setOnClickListener {
            binding.layoutExamRulesModal.visibility = View.GONE
        }

        // 5. Realtime exams Webview controls
        binding.btnExamRefresh.setOnClickListener {
            binding.layoutOfflineError.visibility = View.GONE
            binding.webView.reload()
            Toast.makeText(this, "Memuat ulang halaman ujian...", Toast.LENGTH_SHORT).show()
        }

        binding.btnExamExit.setOnClickListener {
            showProctorExitModal()
        }

        // 6. Pengawas exit layer dialog buttons
        binding.btnCancelExit.setOnClickListener {
            binding.layoutExitProctorModal.visibility = View.GONE
            // System bars may have appeared with the keyboard, so they are hidden again when the
            // modal closes.
            enableImmersiveKioskMode()
        }

        binding.btnConfirmExit.setOnClickListener {
            verifyAndExitByProctor()
        }

        binding.btnRetryConnection.setOnClickListener {
            binding.layoutOfflineError.visibility = View.GONE
            // Retry restarts from EXAM_URL, whereas the exam refresh button reloads whatever page
            // is currently shown.
            binding.webView.loadUrl(EXAM_URL)
        }

        // 7. Open Bluetooth system settings
        binding.btnOpenBluetoothSettings.setOnClickListener {
            try {
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "Buka Pengaturan perangkat untuk mematikan Bluetooth", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // --------------------------------------------------------------------------
    // INITIALIZE LOAD CBT EXAM FLOW
    private fun startExamSession() {
        // Enforce absolute safety zone at start!
        if (isFloatingOrMultiWindow()) {
            handleFloatingWindowViolation()
            return
        }

        // Instantly block exam session if Bluetooth is activated!
        if (checkIsBluetoothEnabled()) {
            playEmergencyAlertBeep()
            updateBluetoothStatusUI()
            Toast.makeText(this, "Bluetooth Terdeteksi Aktif! Harap matikan Bluetooth di Pengaturan sebelum mulai ujian.", Toast.LENGTH_LONG).show()
            return
        }

        // Trigger one final apps verification run.
        performSecurityScan()
        
        // Bluetooth was already rejected above, so at this point only the installed-app scan can
        // block the start.
        if (detectedSuspiciousApps.isNotEmpty()) {
            // Suspicious apps found! Reveal details modal and do not enter the exam.
            showDetectedAppsModal()
            return
        }

        isExamActive = true
        isExitingWithProctor = false
        isAppPinnedConfirmed = false

        // Enable FLAG_SECURE on real devices
        if (!isRunningOnEmulator) {
            applyFlagSecure(true)
        }

        // Bypass real Pinning entirely in emulator environments!
        if (isRunningOnEmulator) {
            isAppPinnedConfirmed = true
            showExamWebView()
            return
        }

        // This must be true before startLockTask(). The system pin prompt takes window focus and
        // may pause the activity, and every focus, pause, resume and leave-hint check skips its
        // alarm while this flag is set.
        isAwaitingPinConfirmation = true
        try {
            // Request screen pinning
            startLockTask()
        } catch (e: Exception) {
            // Ignored; the wait loop below handles a failed pin
        }

        // Wait while the user confirms pinning and check the LockTask state.
        CoroutineScope(Dispatchers.Main).launch {
            var timeWaited = 0L
            val checkInterval = 250L
            val timeout = 30 * 1000L

            var focusLossDetected = false
            var focusLossTime = 0L

            // This polls every 250 ms for at most 30 s, so at most 120 checks. It stops early when
            // the pin is confirmed, the exam ends, or the prompt appears to be dismissed.
            while (timeWaited < timeout && isExamActive && !isAppPinnedConfirmed) {
                delay(checkInterval.milliseconds)
                timeWaited += checkInterval

                val am = getSystemService(ActivityManager::class.java)
                val lockState = am?.lockTaskModeState ?: ActivityManager.LOCK_TASK_MODE_NONE

                if (lockState == ActivityManager.LOCK_TASK_MODE_LOCKED || 
                    lockState == ActivityManager.LOCK_TASK_MODE_PINNED) {
                    isAppPinnedConfirmed = true
                    isAwaitingPinConfirmation = false
                    showExamWebView()
                    startLockTaskMonitoring()
                    return@launch
                }

                // Each check without focus restarts the count. Only time with focus after a loss
                // accumulates, and only while the loop is waiting.
                if (!hasWindowFocus()) {
                    focusLossDetected = true
                    focusLossTime = 0L
                } else {
                    if (focusLossDetected) {
                        focusLossTime += checkInterval
                        // Focus regained for 750ms or more means the pin prompt was dismissed
                        if (focusLossTime >= 750) {
                            break
                        }
                    }
                }
            }

            // On success this flag is already cleared. Every other loop exit clears it here before
            // deciding whether to abort the exam.
            isAwaitingPinConfirmation = false
            // If we reach here and app is not pinned, user cancelled or system failed to pin
            if (isExamActive && !isAppPinnedConfirmed) {
                playEmergencyAlertBeep()
                returnToAppHomeScreen("Ujian Dibatalkan: Aplikasi WAJIB disematkan (tekan 'Mengerti')!")
            }
        }
    }

    private fun showExamWebView() {
        // The host is cleared before loadUrl(), so the first main-frame redirect of this session
        // is the one that gets recorded.
        dynamicRedirectHost = null // reset dynamic domain mapping
        binding.layoutPreExam.visibility = View.GONE
        binding.layoutExamContainer.visibility = View.VISIBLE
        binding.layoutExitProctorModal.visibility = View.GONE

        // Start loading the online CBT exam portal
        binding.webView.loadUrl(EXAM_URL)
        enableImmersiveKioskMode() // ensures absolute immersive enclosure

        Toast.makeText(this, "Aplikasi Berhasil Disematkan. Ujian Dimulai!", Toast.LENGTH_SHORT).show()
    }

    private fun returnToAppHomeScreen(reason: String) {
        isAwaitingPinConfirmation = false
        isExamActive = false
        isAppPinnedConfirmed = false
        // Without this cancel, the monitor would keep polling until its next pass saw isExamActive
        // false.
        lockTaskMonitorJob?.cancel()
        
        // Stop WebView loading and clear the exam page
        binding.webView.stopLoading()
        // Loading about:blank drops the exam page from the WebView. Lock task mode itself is not
        // stopped here.
        binding.webView.loadUrl("about:blank")
        
        binding.layoutExamContainer.visibility = View.GONE
        binding.layoutExitProctorModal.visibility = View.GONE
        binding.layoutPreExam.visibility = View.VISIBLE

        enableImmersiveKioskMode()
        Toast.makeText(this, reason, Toast.LENGTH_LONG).show()
    }

    // --------------------------------------------------------------------------
    // PROCTOR AUTHORIZATION LOCK & MODAL
    private fun showProctorExitModal() {
        binding.layoutExitProctorModal.visibility = View.VISIBLE
        binding.tvPinError.visibility = View.GONE
        // The PIN field is cleared each time the modal opens, so a previously typed PIN is not
        // pre-filled.
        binding.etProctorPin.text.clear()
        binding.etProctorPin.requestFocus()
    }

    // Hasil verifikasi PIN Pengawas oleh server.
    private enum class PinResult { OK, WRONG, LOCKED, ERROR }

    // Verifikasi PIN Pengawas ke server via POST JSON {"pin":"<PIN>"}.
    // I/O dijalankan di Dispatchers.IO agar tidak memblokir main thread.
    private suspend fun verifyPinOnServer(pin: String): PinResult = withContext(Dispatchers.IO) {
        try {
            val url = URL(System.getProperty("PIN_VERIFY_URL", PIN_VERIFY_URL))
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            // Connect and read each have their own 10 s limit, so a stalled server can hold the
            // request for about 20 s. A timeout surfaces as an exception and becomes ERROR.
            conn.connectTimeout = 10_000
            conn.readTimeout = 10_000
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            conn.doOutput = true

            // JSONObject builds the body, so quotes or backslashes typed into the PIN are escaped
            // rather than breaking the JSON.
            val body = JSONObject().apply { put("pin", pin) }.toString()
            conn.outputStream.use { os ->
                os.write(body.toByteArray(Charsets.UTF_8))
            }

            val code = conn.responseCode
            // Non-2xx bodies are read from errorStream, which can be null. In that case orEmpty()
            // leaves responseText as "", and isPinAccepted("") is false.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val responseText = stream?.let { s ->
                s.bufferedReader().use { reader -> reader.readText() }
            }.orEmpty()

            // The 429 check must come before the generic non-2xx check. Otherwise a rate-limited
            // request would be reported as a wrong PIN instead of a lockout.
            if (code == 429) PinResult.LOCKED
            else if (code !in 200..299) PinResult.WRONG
            else if (isPinAccepted(responseText)) PinResult.OK else PinResult.WRONG
        } catch (e: Exception) {
            PinResult.ERROR
        }
    }

    // Interpretasi respons server untuk hasil PIN (dipisah agar mudah diuji).
    // Diterima jika body bukan JSON dan sama dengan "ok"/"true"/"valid"/"success"/"1",
    // atau JSON memiliki field "ok"/"valid"/"success"/"verified" bernilai true.
    internal fun isPinAccepted(body: String): Boolean {
        // Whitespace is trimmed first, so " OK\n" still matches. A body starting with "{" is
        // judged only as JSON and never against the plain-text set. Example: {"ok":true} is
        // accepted, {"ok":false} is rejected, and "{bad" fails to parse and is rejected.
        val trimmed = body.trim()
        if (trimmed.startsWith("{")) {
            try {
                val json = JSONObject(trimmed)
                return json.optBoolean("ok", false) ||
                        json.optBoolean("valid", false) ||
                        json.optBoolean("success", false) ||
                        json.optBoolean("verified", false)
            } catch (_: Exception) {
                return false
            }
        }
        // The comparison is case-insensitive, so "TRUE" and "Success" are accepted. An empty body
        // or any other text, such as "no" or "0", is rejected.
        return trimmed.lowercase() in setOf("ok", "true", "valid", "success", "1")
    }

    private fun verifyAndExitByProctor() {
        val pinStr = binding.etProctorPin.text.toString().trim()
        // An empty or whitespace-only PIN does nothing. No request is sent and no error text is
        // shown.
        if (pinStr.isEmpty()) return

        // The button stays disabled while the request is in flight, so repeated taps cannot send
        // parallel verifications. It is re-enabled on every result.
        binding.btnConfirmExit.isEnabled = false
        CoroutineScope(Dispatchers.Main).launch {
            val result = verifyPinOnServer(pinStr)
            binding.btnConfirmExit.isEnabled = true
            when (result) {
                PinResult.OK -> {
                    // This is set before stopLockTask(), so the focus-loss, pause and leave-hint
                    // handlers do not beep or pull the task forward while the authorized exit
                    // unpins and finishes.
                    isExitingWithProctor = true // suppress focus/pause alerts during the authorized exit
                    isExamActive = false
                    // The monitor is cancelled before unpinning, so it cannot observe
                    // LOCK_TASK_MODE_NONE mid-exit and route back to the pre-exam screen.
                    lockTaskMonitorJob?.cancel()
                    try {
                        stopLockTask()
                    } catch (e: Exception) {
                        // Ignored
                    }
                    Toast.makeText(this@MainActivity, "Sesi ujian diakhiri oleh Pengawas.", Toast.LENGTH_SHORT).show()
                    finishAffinity()
                }
                PinResult.WRONG -> {
                    playEmergencyAlertBeep() // Trigger loud haptic alert
                    binding.tvPinError.visibility = View.VISIBLE
                    binding.tvPinError.text = getString(R.string.proctor_pin_wrong)
                }
                PinResult.LOCKED -> {
                    binding.tvPinError.visibility = View.VISIBLE
                    binding.tvPinError.text = getString(R.string.proctor_pin_locked)
                }
                PinResult.ERROR -> {
                    binding.tvPinError.visibility = View.VISIBLE
                    binding.tvPinError.text = getString(R.string.proctor_pin_error)
                }
            }
        }
    }

    override fun onDestroy() {
        alarmJob?.cancel()
        lockTaskMonitorJob?.cancel()
        
        // Remove all pending messages/runnables from mainHandler
        mainHandler.removeCallbacksAndMessages(null)

        // Clean up processes & registered observers safely
        try {
            // Registration may have failed in the first place, so unregistering can throw and is
            // ignored.
            unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {}
        
        try {
            unregisterReceiver(bluetoothReceiver)
        } catch (e: Exception) {}

        try {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val callback = networkCallback
            if (callback != null) {
                cm.unregisterNetworkCallback(callback)
            }
        } catch (e: Exception) {}
        
        // Destroy WebView explicitly to free memory safely
        try {
            // The WebView is destroyed before super.onDestroy(), while the binding is still
            // usable.
            binding.webView.destroy()
        } catch (e: Exception) {}

        super.onDestroy()
    }
}
