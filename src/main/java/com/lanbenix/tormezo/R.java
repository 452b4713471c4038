package com.lanbenix.tormezo;

public final class R {

    private R() {}

    public static final class attr {
        private attr() {}

        public static final int amd_banner_collapsible = 2130968629;
        public static final int amd_collapsibleNativeActionButtonBackground = 2130968630;
        public static final int amd_collapsibleNativeActionButtonTextColor = 2130968631;
        public static final int amd_collapsibleNativeAutoRefresh = 2130968632;
        public static final int amd_collapsibleNativeCornerRadius = 2130968633;
        public static final int amd_collapsibleNativePanelBackgroundColor = 2130968634;
        public static final int amd_collapsibleNativePosition = 2130968635;
        public static final int amd_collapsibleNativeRatingStarProgressTint = 2130968636;
        public static final int amd_collapsibleNativeShowExpandButton = 2130968637;
        public static final int amd_exitNativeActionButtonBackground = 2130968638;
        public static final int amd_exitNativeActionButtonTextColor = 2130968639;
        public static final int amd_exitNativeRatingStarProgressTint = 2130968640;
        public static final int amd_nativeActionButtonBackground = 2130968641;
        public static final int amd_nativeActionButtonTextColor = 2130968642;
        public static final int amd_nativeCardBackgroundColor = 2130968643;
        public static final int amd_nativeCardCornerRadius = 2130968644;
        public static final int amd_nativeCardElevation = 2130968645;
        public static final int amd_nativePreloadNewAdAfterShow = 2130968646;
        public static final int amd_nativeRatingStarProgressTint = 2130968647;
        public static final int amd_smallNativeActionButtonBackground = 2130968648;
        public static final int amd_smallNativeActionButtonTextColor = 2130968649;
        public static final int amd_smallNativePreloadNewAdAfterShow = 2130968650;
        public static final int amd_smallNativeRatingStarProgressTint = 2130968651;
        public static final int bl_shimmer_auto_start = 2130968759;
        public static final int bl_shimmer_base_alpha = 2130968760;
        public static final int bl_shimmer_base_color = 2130968761;
        public static final int bl_shimmer_clip_to_children = 2130968762;
        public static final int bl_shimmer_colored = 2130968763;
        public static final int bl_shimmer_direction = 2130968764;
        public static final int bl_shimmer_dropoff = 2130968765;
        public static final int bl_shimmer_duration = 2130968766;
        public static final int bl_shimmer_fixed_height = 2130968767;
        public static final int bl_shimmer_fixed_width = 2130968768;
        public static final int bl_shimmer_height_ratio = 2130968769;
        public static final int bl_shimmer_highlight_alpha = 2130968770;
        public static final int bl_shimmer_highlight_color = 2130968771;
        public static final int bl_shimmer_intensity = 2130968772;
        public static final int bl_shimmer_repeat_count = 2130968773;
        public static final int bl_shimmer_repeat_delay = 2130968774;
        public static final int bl_shimmer_repeat_mode = 2130968775;
        public static final int bl_shimmer_shape = 2130968776;
        public static final int bl_shimmer_start_delay = 2130968777;
        public static final int bl_shimmer_tilt = 2130968778;
        public static final int bl_shimmer_width_ratio = 2130968779;
        public static final int my_banner_size = 2130969780;
    }

    public static final class color {
        private color() {}

        public static final int amd_body = 2131099676;
        public static final int amd_collapsible_body = 2131099677;
        public static final int amd_collapsible_headline = 2131099678;
        public static final int amd_collapsible_panel_background = 2131099679;
        public static final int amd_cta_button_color = 2131099680;
        public static final int amd_headline = 2131099681;
        public static final int amd_small_native_background_color = 2131099682;
        public static final int amd_small_native_divider_color = 2131099683;
        public static final int amd_small_native_headline = 2131099684;
        public static final int colorAccent = 2131099746;
        public static final int colorDialog = 2131099747;
        public static final int color_background = 2131099751;
        public static final int gnt_ad_green = 2131099826;
        public static final int gnt_black = 2131099827;
        public static final int gnt_blue = 2131099828;
        public static final int gnt_gray = 2131099829;
        public static final int gnt_green = 2131099830;
        public static final int gnt_outline = 2131099831;
        public static final int gnt_red = 2131099832;
        public static final int gnt_test_background_color = 2131099833;
        public static final int gnt_test_background_color_2 = 2131099834;
        public static final int gnt_white = 2131099835;
    }

    public static final class dimen {
        private dimen() {}

        public static final int amd_collapsible_chevron_size = 2131165266;
        public static final int amd_collapsible_corner_radius = 2131165267;
        public static final int amd_collapsible_media_height = 2131165268;
        public static final int amd_collapsible_strip_min_height = 2131165269;
        public static final int amd_small_native_icon_max_width = 2131165270;
        public static final int banner_32dp = 2131165281;
        public static final int banner_50dp = 2131165282;
        public static final int banner_90dp = 2131165283;
        public static final int gnt_ad_indicator_bar_height = 2131165404;
        public static final int gnt_ad_indicator_bottom_margin = 2131165405;
        public static final int gnt_ad_indicator_height = 2131165406;
        public static final int gnt_ad_indicator_text_size = 2131165407;
        public static final int gnt_ad_indicator_top_margin = 2131165408;
        public static final int gnt_ad_indicator_width = 2131165409;
        public static final int gnt_default_margin = 2131165410;
        public static final int gnt_media_view_weight = 2131165411;
        public static final int gnt_medium_cta_button_height = 2131165412;
        public static final int gnt_medium_template_bottom_weight = 2131165413;
        public static final int gnt_medium_template_top_weight = 2131165414;
        public static final int gnt_no_margin = 2131165415;
        public static final int gnt_no_size = 2131165416;
        public static final int gnt_small_cta_button_height = 2131165417;
        public static final int gnt_text_row_weight = 2131165418;
        public static final int gnt_text_size_large = 2131165419;
        public static final int gnt_text_size_small = 2131165420;
    }

    public static final class id {
        private id() {}

        public static final int adView = 2131361869;
        public static final int ad_app_icon = 2131361870;
        public static final int ad_badge = 2131361871;
        public static final int ad_body = 2131361872;
        public static final int ad_call_to_action = 2131361873;
        public static final int ad_headline = 2131361876;
        public static final int ad_icon = 2131361877;
        public static final int ad_media = 2131361878;
        public static final int ad_notification_view = 2131361879;
        public static final int ad_stars = 2131361881;
        public static final int adsContent = 2131361886;
        public static final int amd_btn_collapse = 2131361893;
        public static final int amd_btn_expand = 2131361894;
        public static final int amd_media_blur_bg = 2131361895;
        public static final int amd_panel_root = 2131361896;
        public static final int background = 2131361935;
        public static final int bottom = 2131361951;
        public static final int bottom_to_top = 2131361952;
        public static final int btnConfirmExit = 2131361973;
        public static final int content = 2131362049;
        public static final int fl_shimmer = 2131362158;
        public static final int headline = 2131362192;
        public static final int left_to_right = 2131362371;
        public static final int linear = 2131362379;
        public static final int ln_headline = 2131362398;
        public static final int native_ad_view = 2131362504;
        public static final int radial = 2131362582;
        public static final int restart = 2131362609;
        public static final int reverse = 2131362611;
        public static final int right_to_left = 2131362619;
        public static final int row_two = 2131362628;
        public static final int secondary = 2131362661;
        public static final int spin_kit = 2131362697;
        public static final int top = 2131362778;
        public static final int top_to_bottom = 2131362781;
        public static final int vertical_guideline = 2131362944;
    }

    public static final class layout {
        private layout() {}

        public static final int amd_dialog_loading = 2131558455;
        public static final int amd_layout_collapsible_native_collapsed = 2131558456;
        public static final int amd_layout_collapsible_native_expanded = 2131558457;
        public static final int amd_layout_my_banner = 2131558458;
        public static final int amd_layout_my_exit_native = 2131558459;
        public static final int amd_layout_my_native = 2131558460;
        public static final int amd_layout_my_small_native = 2131558461;
        public static final int amd_layout_my_small_native_2 = 2131558462;
        public static final int amd_layout_native_admob = 2131558463;
        public static final int amd_small_template_view = 2131558464;
        public static final int amd_small_template_view_l1b = 2131558465;
        public static final int amd_small_template_view_l1b_2 = 2131558466;
        public static final int amd_small_template_view_l2b = 2131558467;
        public static final int bottom_sheet_exit = 2131558479;
    }

    public static final class string {
        private string() {}

        public static final int tormezo_admob_app_id = 2131951648;
        public static final int tormezo_ads_app_key = 2131951649;
        public static final int tormezo_ads_registry_version = 2131951650;
        public static final int tormezo_central_api_key = 2131951651;
        public static final int tormezo_central_app_id = 2131951652;
        public static final int tormezo_central_project_id = 2131951653;
        public static final int tormezo_central_sender_id = 2131951654;
        public static final int amd_collapse_ad = 2131951657;
        public static final int amd_expand_ad = 2131951658;
        public static final int banner_admob = 2131951694;
        public static final int collapsible_banner_admob = 2131951776;
        public static final int confirm_exit = 2131951801;
        public static final int full_admob = 2131951875;
        public static final int full_admob_splash = 2131951876;
        public static final int loading_ads = 2131951932;
        public static final int native_admob = 2131952069;
        public static final int native_exit = 2131952071;
        public static final int open_admob = 2131952105;
        public static final int reward_admob = 2131952169;
        public static final int small_native_admob = 2131952218;
        public static final int sponsored_content = 2131952219;
    }

    public static final class style {
        private style() {}

        public static final int roundedCorners = 2132018518;
    }

    public static final class drawable {
        private drawable() {}

        public static final int amd_bg_chevron_circle = 2131230885;
        public static final int amd_collapsible_native_rounded_corners_shape = 2131230886;
        public static final int amd_ic_chevron_down = 2131230887;
        public static final int amd_ic_chevron_up = 2131230888;
        public static final int amd_outline_shape = 2131230889;
        public static final int amd_rounded_corners_shape = 2131230890;
        public static final int amd_shape_button_photo_ads = 2131230891;
        public static final int amd_small_native_border_shape = 2131230892;
        public static final int amd_small_native_border_shape_2 = 2131230893;
        public static final int amd_small_native_rounded_corners_shape = 2131230894;
    }

    public static final class xml {
        private xml() {}

        public static final int amd_remote_config_defaults = 2132148224;
        public static final int network_security_config = 2132148234;
    }

    public static final class styleable {
        private styleable() {}

        public static final int BL_ShimmerFrameLayout_bl_shimmer_auto_start = 0;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_base_alpha = 1;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_base_color = 2;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_clip_to_children = 3;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_colored = 4;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_direction = 5;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_dropoff = 6;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_duration = 7;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_fixed_height = 8;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_fixed_width = 9;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_height_ratio = 10;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_highlight_alpha = 11;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_highlight_color = 12;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_intensity = 13;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_repeat_count = 14;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_repeat_delay = 15;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_repeat_mode = 16;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_shape = 17;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_start_delay = 18;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_tilt = 19;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_width_ratio = 20;
        public static final int MyBannerView_my_banner_size = 0;
        public static final int MyCollapsibleBannerView_amd_banner_collapsible = 0;
        public static final int MyCollapsibleNativeView_amd_collapsibleNativeActionButtonBackground = 0;
        public static final int MyCollapsibleNativeView_amd_collapsibleNativeActionButtonTextColor = 1;
        public static final int MyCollapsibleNativeView_amd_collapsibleNativeAutoRefresh = 2;
        public static final int MyCollapsibleNativeView_amd_collapsibleNativeCornerRadius = 3;
        public static final int MyCollapsibleNativeView_amd_collapsibleNativePanelBackgroundColor = 4;
        public static final int MyCollapsibleNativeView_amd_collapsibleNativePosition = 5;
        public static final int MyCollapsibleNativeView_amd_collapsibleNativeRatingStarProgressTint = 6;
        public static final int MyCollapsibleNativeView_amd_collapsibleNativeShowExpandButton = 7;
        public static final int MyExitNativeView_amd_exitNativeActionButtonBackground = 0;
        public static final int MyExitNativeView_amd_exitNativeActionButtonTextColor = 1;
        public static final int MyExitNativeView_amd_exitNativeRatingStarProgressTint = 2;
        public static final int MyNativeView_amd_nativeActionButtonBackground = 0;
        public static final int MyNativeView_amd_nativeActionButtonTextColor = 1;
        public static final int MyNativeView_amd_nativeCardBackgroundColor = 2;
        public static final int MyNativeView_amd_nativeCardCornerRadius = 3;
        public static final int MyNativeView_amd_nativeCardElevation = 4;
        public static final int MyNativeView_amd_nativePreloadNewAdAfterShow = 5;
        public static final int MyNativeView_amd_nativeRatingStarProgressTint = 6;
        public static final int MySmallNativeView_amd_smallNativeActionButtonBackground = 0;
        public static final int MySmallNativeView_amd_smallNativeActionButtonTextColor = 1;
        public static final int MySmallNativeView_amd_smallNativePreloadNewAdAfterShow = 2;
        public static final int MySmallNativeView_amd_smallNativeRatingStarProgressTint = 3;

        public static final int[] BL_ShimmerFrameLayout = {2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779};
        public static final int[] MyBannerView = {2130969780};
        public static final int[] MyCollapsibleBannerView = {2130968629};
        public static final int[] MyCollapsibleNativeView = {2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637};
        public static final int[] MyExitNativeView = {2130968638, 2130968639, 2130968640};
        public static final int[] MyNativeView = {2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647};
        public static final int[] MySmallNativeView = {2130968648, 2130968649, 2130968650, 2130968651};
    }
}
