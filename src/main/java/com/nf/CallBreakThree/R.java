package com.nf.CallBreakThree;

public final class R {
    private R() {}

    public static final class bool {
        public static int lib_ad_auto_config_list = 0x7f050007;
        public static int lib_ad_open_splash = 0x7f050008;
        public static int lib_adjust_debug = 0x7f050009;
        public static int lib_fcm_get_token = 0x7f05000a;
        public static int lib_firebase_enabled = 0x7f05000d;
        public static int lib_firebase_log_enabled = 0x7f05000e;
        public static int lib_hp_debug = 0x7f050010;
        public static int lib_nf_debug = 0x7f050011;
        public static int lib_open_show_loading = 0x7f050012;
        public static int lib_singular_debug = 0x7f050013;

        private bool() {}
    }

    public static final class color {
        public static int colorAccent = 0x7f060053;
        public static int colorPrimary = 0x7f060056;
        public static int colorPrimaryDark = 0x7f060057;

        private color() {}
    }

    public static final class drawable {
        public static int app_banner = 0x7f08006e;
        public static int app_icon = 0x7f08006f;

        private drawable() {}
    }

    public static final class mipmap {
        public static int app_icon = 0x7f0f0000;
        public static int app_icon_round = 0x7f0f0001;

        private mipmap() {}
    }

    public static final class raw {
        public static int gp_config = 0x7f110005;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 0x7f12001d;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f12003c;
        public static int default_web_client_id = 0x7f120057;
        public static int game_view_content_description = 0x7f1200ab;
        public static int gcm_defaultSenderId = 0x7f1200ac;
        public static int google_api_key = 0x7f12011d;
        public static int google_app_id = 0x7f12011e;
        public static int google_crash_reporting_api_key = 0x7f12011f;
        public static int google_storage_bucket = 0x7f120120;
        public static int lib_ad_int_place_id = 0x7f120130;
        public static int lib_ad_splash_place_id = 0x7f120131;
        public static int lib_admob_app_id = 0x7f120132;
        public static int lib_applovin_sdk_key_here = 0x7f120133;
        public static int lib_bi_channel = 0x7f120134;
        public static int project_id = 0x7f1201b3;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f130008;
        public static int AppTheme_NoActionBar_FullScreen = 0x7f130009;
        public static int AppTransparentTheme = 0x7f13000a;
        public static int BaseUnityTheme = 0x7f1300e3;
        public static int Theme_Dialog_Custom = 0x7f13024a;
        public static int UnityThemeSelector = 0x7f13024b;
        public static int UnityThemeSelector_Translucent = 0x7f13024c;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 0x7f150006;
        public static int remote_config_defaults = 0x7f150009;

        private xml() {}
    }
}
