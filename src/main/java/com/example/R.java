package com.example;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static int bg_dark = 0x7f040002;
        public static int bg_light = 0x7f040003;
        public static int black = 0x7f040004;
        public static int brand_accent = 0x7f040005;
        public static int brand_accent_dark = 0x7f040006;
        public static int brand_primary = 0x7f040007;
        public static int brand_primary_dark = 0x7f040008;
        public static int brand_primary_light = 0x7f040009;
        public static int divider_color = 0x7f040017;
        public static int overlay_dim = 0x7f04001a;
        public static int security_green = 0x7f04001b;
        public static int security_green_bg = 0x7f04001c;
        public static int security_red = 0x7f04001d;
        public static int security_red_bg = 0x7f04001e;
        public static int security_yellow = 0x7f04001f;
        public static int security_yellow_bg = 0x7f040020;
        public static int surface_card = 0x7f040021;
        public static int text_muted = 0x7f040022;
        public static int text_primary = 0x7f040023;
        public static int text_secondary = 0x7f040024;
        public static int white = 0x7f040027;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_badge_danger = 0x7f060000;
        public static int bg_badge_success = 0x7f060001;
        public static int bg_badge_warning = 0x7f060002;
        public static int bg_button_danger = 0x7f060003;
        public static int bg_button_primary = 0x7f060004;
        public static int bg_card = 0x7f060005;
        public static int bg_input_box = 0x7f060006;
        public static int ic_battery = 0x7f06001c;
        public static int ic_battery_charging = 0x7f06001d;
        public static int ic_bluetooth_disabled = 0x7f06001e;
        public static int ic_launcher_background = 0x7f060025;
        public static int ic_launcher_foreground = 0x7f060026;
        public static int ic_lock = 0x7f060027;
        public static int ic_logout = 0x7f060028;
        public static int ic_refresh = 0x7f060029;
        public static int ic_shield_alert = 0x7f06002a;
        public static int ic_shield_check = 0x7f06002b;
        public static int ic_splash_logo = 0x7f06002c;
        public static int ic_wifi = 0x7f06002d;
        public static int ic_wifi_off = 0x7f06002e;
        public static int smpn168_badge = 0x7f06003c;
        public static int splash_background = 0x7f06003d;
    }

    public static final class id {
        private id() {}

        public static int btnCancelExit = 0x7f07002c;
        public static int btnCloseDetectedAppsModal = 0x7f07002d;
        public static int btnCloseExamRulesModal = 0x7f07002e;
        public static int btnConfirmExit = 0x7f07002f;
        public static int btnExamExit = 0x7f070030;
        public static int btnExamRefresh = 0x7f070031;
        public static int btnOpenBluetoothSettings = 0x7f070032;
        public static int btnRescanSecurity = 0x7f070033;
        public static int btnRetryConnection = 0x7f070034;
        public static int btnShowExamRulesModal = 0x7f070035;
        public static int btnStartExam = 0x7f070036;
        public static int etProctorPin = 0x7f07003d;
        public static int examTopBar = 0x7f07003e;
        public static int imgAppsScanStatus = 0x7f070047;
        public static int imgBatteryIcon = 0x7f070048;
        public static int imgBluetoothStatusIcon = 0x7f070049;
        public static int imgExamHeaderLogo = 0x7f07004a;
        public static int imgFlagSecureIcon = 0x7f07004b;
        public static int imgSchoolLogo = 0x7f07004c;
        public static int imgWifiIcon = 0x7f07004d;
        public static int layoutBatteryIndicator = 0x7f070052;
        public static int layoutBluetoothWarning = 0x7f070053;
        public static int layoutDetectedAppsModal = 0x7f070054;
        public static int layoutExamContainer = 0x7f070055;
        public static int layoutExamRulesModal = 0x7f070056;
        public static int layoutExitProctorModal = 0x7f070057;
        public static int layoutOfflineError = 0x7f070058;
        public static int layoutPreExam = 0x7f070059;
        public static int layoutWifiIndicator = 0x7f07005a;
        public static int pbLoading = 0x7f070063;
        public static int rootContainer = 0x7f070068;
        public static int tvAppsScanBadge = 0x7f07007e;
        public static int tvAppsScanLabel = 0x7f07007f;
        public static int tvBatteryStatus = 0x7f070080;
        public static int tvBluetoothStatusBadge = 0x7f070081;
        public static int tvBluetoothStatusLabel = 0x7f070082;
        public static int tvCbtServerLabel = 0x7f070083;
        public static int tvDetectedAppsList = 0x7f070084;
        public static int tvErrorDetails = 0x7f070085;
        public static int tvExitModalMessage = 0x7f070086;
        public static int tvExitModalTitle = 0x7f070087;
        public static int tvFlagSecureBadge = 0x7f070088;
        public static int tvFlagSecureTitle = 0x7f070089;
        public static int tvPinError = 0x7f07008a;
        public static int tvWifiStatus = 0x7f07008b;
        public static int webView = 0x7f070092;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f090000;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0a0000;
        public static int ic_launcher_round = 0x7f0a0001;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0c0001;
        public static int app_subtitle = 0x7f0c0002;
        public static int apps_scan_clean_label = 0x7f0c0003;
        public static int apps_scan_danger_label = 0x7f0c0004;
        public static int battery_pct = 0x7f0c0005;
        public static int bt_status_active_must_off = 0x7f0c0006;
        public static int btn_cancel = 0x7f0c0007;
        public static int btn_check_system = 0x7f0c0008;
        public static int btn_confirm_exit = 0x7f0c0009;
        public static int btn_exit_exam = 0x7f0c000a;
        public static int btn_retry = 0x7f0c000b;
        public static int btn_start_exam = 0x7f0c000c;
        public static int btn_unlock_proctor = 0x7f0c000d;
        public static int cbt_target_locked = 0x7f0c0015;
        public static int exit_dialog_desc = 0x7f0c002d;
        public static int exit_dialog_title = 0x7f0c002e;
        public static int nav_blocked_beep_msg = 0x7f0c006a;
        public static int offline_error_desc = 0x7f0c006d;
        public static int offline_error_title = 0x7f0c006e;
        public static int proctor_pin_error = 0x7f0c006f;
        public static int proctor_pin_hint = 0x7f0c0070;
        public static int proctor_pin_locked = 0x7f0c0071;
        public static int proctor_pin_prompt = 0x7f0c0072;
        public static int proctor_pin_wrong = 0x7f0c0073;
        public static int school_name = 0x7f0c0076;
        public static int school_tagline = 0x7f0c0077;
        public static int security_alert_title = 0x7f0c0078;
        public static int status_active = 0x7f0c007d;
        public static int status_clean = 0x7f0c007f;
        public static int status_inactive = 0x7f0c0080;
        public static int status_offline = 0x7f0c0081;
        public static int status_online = 0x7f0c0082;
        public static int status_warning = 0x7f0c0083;
    }

    public static final class style {
        private style() {}

        public static int Theme_MyApplication = 0x7f0d000a;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f0f0000;
        public static int data_extraction_rules = 0x7f0f0001;
        public static int network_security_config = 0x7f0f0002;
    }
}
