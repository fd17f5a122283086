package com.peltabex.android.unitybindingpush;

public final class R {
    public static final class attr {
        public static final int buttonSize = 0x7f010131;
        public static final int circleCrop = 0x7f010110;
        public static final int colorScheme = 0x7f010132;
        public static final int imageAspectRatio = 0x7f01010f;
        public static final int imageAspectRatioAdjust = 0x7f01010e;
        public static final int scopeUris = 0x7f010133;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0d00cf;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0d0028;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d0029;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0d002a;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d002b;
        public static final int common_google_signin_btn_text_light = 0x7f0d00d0;
        public static final int common_google_signin_btn_text_light_default = 0x7f0d002c;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0d002d;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0d002e;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0d002f;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020067;
        public static final int common_google_signin_btn_icon_dark = 0x7f020068;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020069;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f02006a;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02006b;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02006c;
        public static final int common_google_signin_btn_icon_light = 0x7f02006d;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02006e;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02006f;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020070;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020071;
        public static final int common_google_signin_btn_text_dark = 0x7f020072;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020073;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020074;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020075;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020076;
        public static final int common_google_signin_btn_text_light = 0x7f020077;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020078;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020079;
        public static final int common_google_signin_btn_text_light_normal = 0x7f02007a;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f02007b;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0e0033;
        public static final int adjust_width = 0x7f0e0034;
        public static final int auto = 0x7f0e003d;
        public static final int dark = 0x7f0e003e;
        public static final int icon_only = 0x7f0e003a;
        public static final int light = 0x7f0e003f;
        public static final int none = 0x7f0e0010;
        public static final int standard = 0x7f0e003b;
        public static final int peltabex_marketing_content_view_close_button = 0x7f0e0110;
        public static final int peltabex_marketing_content_view_web_view = 0x7f0e010f;
        public static final int wide = 0x7f0e003c;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0c0006;
    }
    public static final class layout {
        public static final int peltabex_activity_billboard_management = 0x7f03006a;
        public static final int peltabex_fragment_billboard = 0x7f03006b;
        public static final int peltabex_marketing_content_view = 0x7f03006c;
    }
    public static final class raw {
        public static final int configurator_config = 0x7f060000;
        public static final int dispatcher_config = 0x7f060001;
        public static final int push_config = 0x7f060004;
        public static final int uxm_schema = 0x7f060005;
    }
    public static final class string {
        public static final int app_name = 0x7f0700bd;
        public static final int common_google_play_services_enable_button = 0x7f070024;
        public static final int common_google_play_services_enable_text = 0x7f070025;
        public static final int common_google_play_services_enable_title = 0x7f070026;
        public static final int common_google_play_services_install_button = 0x7f070027;
        public static final int common_google_play_services_install_title = 0x7f070029;
        public static final int common_google_play_services_notification_ticker = 0x7f07002a;
        public static final int common_google_play_services_unknown_issue = 0x7f07002b;
        public static final int common_google_play_services_unsupported_text = 0x7f07002c;
        public static final int common_google_play_services_update_button = 0x7f07002d;
        public static final int common_google_play_services_update_text = 0x7f07002e;
        public static final int common_google_play_services_update_title = 0x7f07002f;
        public static final int common_google_play_services_updating_text = 0x7f070030;
        public static final int common_google_play_services_wear_update_text = 0x7f070031;
        public static final int common_open_on_phone = 0x7f070032;
        public static final int common_signin_button_text = 0x7f070033;
        public static final int common_signin_button_text_long = 0x7f070034;
        public static final int peltabex_sdk_build = 0x7f0700c3;
        public static final int peltabex_sdk_version = 0x7f0700c4;
    }
    public static final class style {
        public static final int Theme_DeviceDefault_Light_Dialog_NoActionBar_PeltabexDialog = 0x7f0b012a;
    }
    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0x00000002;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
        public static final int[] LoadingImageView = { 0x7f01010e, 0x7f01010f, 0x7f010110 };
        public static final int SignInButton_buttonSize = 0x00000000;
        public static final int SignInButton_colorScheme = 0x00000001;
        public static final int SignInButton_scopeUris = 0x00000002;
        public static final int[] SignInButton = { 0x7f010131, 0x7f010132, 0x7f010133 };
    }
}
