package com.peltabex.android.unitybindingmediation;

public final class R {
    public static final class attr {
        public static final int circleCrop = 0x7f010110;
        public static final int imageAspectRatio = 0x7f01010f;
        public static final int imageAspectRatioAdjust = 0x7f01010e;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0e0033;
        public static final int adjust_width = 0x7f0e0034;
        public static final int none = 0x7f0e0010;
        public static final int peltabex_marketing_content_view_close_button = 0x7f0e0110;
        public static final int peltabex_marketing_content_view_web_view = 0x7f0e010f;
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
        public static final int uxm_schema = 0x7f060005;
    }
    public static final class string {
        public static final int app_name = 0x7f0700bd;
        public static final int common_google_play_services_unknown_issue = 0x7f07002b;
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
    }
}
