package com.lanbenix.billing;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int bl_left_right = 0x7f01000e;

        private anim() {
        }
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 0x7f030000;
        public static final int com_google_android_gms_fonts_certs_dev = 0x7f030001;
        public static final int com_google_android_gms_fonts_certs_prod = 0x7f030002;
        public static final int preloaded_fonts = 0x7f030004;

        private array() {
        }
    }

    public static final class attr {
        public static final int bl_gift_initial_location = 0x7f040092;
        public static final int bl_gift_show_countdown = 0x7f040093;
        public static final int bl_gift_size = 0x7f040094;
        public static final int bl_purchase_background = 0x7f040095;
        public static final int bl_purchase_banner = 0x7f040096;
        public static final int bl_purchase_banner_bottom_constraint_id = 0x7f040097;
        public static final int bl_purchase_banner_bottom_shadow = 0x7f040098;
        public static final int bl_purchase_button_close_icon = 0x7f040099;
        public static final int bl_purchase_button_purchase_background = 0x7f04009a;
        public static final int bl_purchase_button_purchase_text_color = 0x7f04009b;
        public static final int bl_purchase_card_background = 0x7f04009c;
        public static final int bl_purchase_card_background_selected = 0x7f04009d;
        public static final int bl_purchase_card_stroke_unselected = 0x7f04009e;
        public static final int bl_purchase_color_free = 0x7f04009f;
        public static final int bl_purchase_color_pro_check = 0x7f0400a0;
        public static final int bl_purchase_plan_accent = 0x7f0400a1;
        public static final int bl_purchase_pro_crown_icon = 0x7f0400a2;
        public static final int bl_purchase_radio_button_tint = 0x7f0400a3;
        public static final int bl_purchase_style_banner_image = 0x7f0400a4;
        public static final int bl_purchase_style_plan_card = 0x7f0400a5;
        public static final int bl_purchase_style_plan_price = 0x7f0400a6;
        public static final int bl_purchase_style_plan_title = 0x7f0400a7;
        public static final int bl_purchase_style_radio_weekly = 0x7f0400a8;
        public static final int bl_purchase_style_radio_weekly_text = 0x7f0400a9;
        public static final int bl_purchase_style_radio_yearly = 0x7f0400aa;
        public static final int bl_purchase_style_switch_enable_free_trial = 0x7f0400ab;
        public static final int bl_purchase_style_text_description = 0x7f0400ac;
        public static final int bl_purchase_style_text_feature = 0x7f0400ad;
        public static final int bl_purchase_style_text_feature_compare = 0x7f0400ae;
        public static final int bl_purchase_style_text_get_premium = 0x7f0400af;
        public static final int bl_purchase_style_text_price = 0x7f0400b0;
        public static final int bl_purchase_style_text_purchase_button = 0x7f0400b1;
        public static final int bl_purchase_style_text_trial_message = 0x7f0400b2;
        public static final int bl_purchase_style_text_unlock_all = 0x7f0400b3;
        public static final int bl_purchase_text_color_description = 0x7f0400b4;
        public static final int bl_purchase_text_color_get_premium = 0x7f0400b5;
        public static final int bl_purchase_text_color_link = 0x7f0400b6;
        public static final int bl_shimmer_auto_start = 0x7f0400b7;
        public static final int bl_shimmer_base_alpha = 0x7f0400b8;
        public static final int bl_shimmer_base_color = 0x7f0400b9;
        public static final int bl_shimmer_clip_to_children = 0x7f0400ba;
        public static final int bl_shimmer_colored = 0x7f0400bb;
        public static final int bl_shimmer_direction = 0x7f0400bc;
        public static final int bl_shimmer_dropoff = 0x7f0400bd;
        public static final int bl_shimmer_duration = 0x7f0400be;
        public static final int bl_shimmer_fixed_height = 0x7f0400bf;
        public static final int bl_shimmer_fixed_width = 0x7f0400c0;
        public static final int bl_shimmer_height_ratio = 0x7f0400c1;
        public static final int bl_shimmer_highlight_alpha = 0x7f0400c2;
        public static final int bl_shimmer_highlight_color = 0x7f0400c3;
        public static final int bl_shimmer_intensity = 0x7f0400c4;
        public static final int bl_shimmer_repeat_count = 0x7f0400c5;
        public static final int bl_shimmer_repeat_delay = 0x7f0400c6;
        public static final int bl_shimmer_repeat_mode = 0x7f0400c7;
        public static final int bl_shimmer_shape = 0x7f0400c8;
        public static final int bl_shimmer_start_delay = 0x7f0400c9;
        public static final int bl_shimmer_tilt = 0x7f0400ca;
        public static final int bl_shimmer_width_ratio = 0x7f0400cb;
        public static final int bl_timer_backgroundColor = 0x7f0400cc;
        public static final int bl_timer_backgroundOutlineColor = 0x7f0400cd;
        public static final int bl_timer_backgroundOutlineRadius = 0x7f0400ce;
        public static final int bl_timer_backgroundOutlineWidth = 0x7f0400cf;
        public static final int bl_timer_cellHeight = 0x7f0400d0;
        public static final int bl_timer_cellWidth = 0x7f0400d1;
        public static final int bl_timer_headerTextViewColor = 0x7f0400d2;
        public static final int bl_timer_headerTextViewSize = 0x7f0400d3;
        public static final int bl_timer_separatorTextViewSize = 0x7f0400d4;
        public static final int bl_timer_shouldShowHeaders = 0x7f0400d5;
        public static final int bl_timer_textViewColor = 0x7f0400d6;
        public static final int bl_timer_textViewSize = 0x7f0400d7;

        private attr() {
        }
    }

    public static final class color {
        public static final int amber_500 = 0x7f06001b;
        public static final int bl_color_description = 0x7f060045;
        public static final int bl_color_get_premium = 0x7f060046;
        public static final int bl_purchase_card_background_selected_auto = 0x7f060047;
        public static final int bl_purchase_card_stroke_unselected_auto = 0x7f060048;
        public static final int bl_white_a60 = 0x7f060049;
        public static final int bl_white_light = 0x7f06004a;
        public static final int black = 0x7f06004b;
        public static final int gray200 = 0x7f0600bc;
        public static final int green_success = 0x7f0600c2;
        public static final int red_error = 0x7f06043e;
        public static final int white = 0x7f06046f;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bl_discount_land_button_height = 0x7f070064;
        public static final int bl_discount_land_button_margin_bottom = 0x7f070065;
        public static final int bl_discount_land_button_margin_horizontal = 0x7f070066;
        public static final int bl_discount_land_button_padding_horizontal = 0x7f070067;
        public static final int bl_discount_land_button_text_size = 0x7f070068;
        public static final int bl_discount_land_close_margin = 0x7f070069;
        public static final int bl_discount_land_close_size = 0x7f07006a;
        public static final int bl_discount_land_crown_size = 0x7f07006b;
        public static final int bl_discount_land_policy_margin_bottom = 0x7f07006c;
        public static final int bl_discount_land_policy_text_size = 0x7f07006d;
        public static final int bl_discount_land_price_text_size = 0x7f07006e;
        public static final int bl_discount_land_timer_header_text_size = 0x7f07006f;
        public static final int bl_discount_land_timer_margin_top = 0x7f070070;
        public static final int bl_discount_land_timer_separator_text_size = 0x7f070071;
        public static final int bl_discount_land_timer_text_size = 0x7f070072;
        public static final int bl_feature_item_text_max_width = 0x7f070073;
        public static final int dimen_0dp = 0x7f0700c1;
        public static final int dimen_10dp = 0x7f0700c2;
        public static final int dimen_12dp = 0x7f0700c3;
        public static final int dimen_14dp = 0x7f0700c4;
        public static final int dimen_16dp = 0x7f0700c5;
        public static final int dimen_18dp = 0x7f0700c6;
        public static final int dimen_20dp = 0x7f0700c7;
        public static final int dimen_24dp = 0x7f0700c8;
        public static final int dimen_26dp = 0x7f0700c9;
        public static final int dimen_28dp = 0x7f0700ca;
        public static final int dimen_2dp = 0x7f0700cb;
        public static final int dimen_30dp = 0x7f0700cc;
        public static final int dimen_34dp = 0x7f0700cd;
        public static final int dimen_40dp = 0x7f0700ce;
        public static final int dimen_42dp = 0x7f0700cf;
        public static final int dimen_4dp = 0x7f0700d0;
        public static final int dimen_50dp = 0x7f0700d1;
        public static final int dimen_64dp = 0x7f0700d2;
        public static final int dimen_6dp = 0x7f0700d3;
        public static final int dimen_8dp = 0x7f0700d4;
        public static final int text_size_12sp = 0x7f07049b;
        public static final int text_size_13sp = 0x7f07049c;
        public static final int text_size_14sp = 0x7f07049d;
        public static final int text_size_16sp = 0x7f07049e;
        public static final int text_size_18sp = 0x7f07049f;
        public static final int text_size_20sp = 0x7f0704a0;
        public static final int text_size_28sp = 0x7f0704a1;
        public static final int text_size_32sp = 0x7f0704a2;
        public static final int text_size_40sp = 0x7f0704a3;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bl_bg_best_offer_badge = 0x7f080104;
        public static final int bl_bg_button_purchase = 0x7f080105;
        public static final int bl_bg_button_purchase_offer = 0x7f080106;
        public static final int bl_bg_button_purchase_offer_common = 0x7f080107;
        public static final int bl_bg_button_purchase_offer_new_year = 0x7f080108;
        public static final int bl_bg_giftbox_countdown = 0x7f080109;
        public static final int bl_bg_purchase_plan_button = 0x7f08010a;
        public static final int bl_bg_purchase_plan_selected = 0x7f08010b;
        public static final int bl_bg_purchase_plan_switch = 0x7f08010c;
        public static final int bl_bg_purchase_plan_switch_track = 0x7f08010d;
        public static final int bl_bg_purchase_plan_switch_track_disable = 0x7f08010e;
        public static final int bl_bg_purchase_plan_switch_track_enable = 0x7f08010f;
        public static final int bl_bg_purchase_plan_unselected = 0x7f080110;
        public static final int bl_bg_purchase_radio = 0x7f080111;
        public static final int bl_bg_purchase_radio_best = 0x7f080112;
        public static final int bl_bg_purchase_radio_best_2 = 0x7f080113;
        public static final int bl_bg_purchase_radio_best_2_check = 0x7f080114;
        public static final int bl_bg_purchase_radio_best_2_uncheck = 0x7f080115;
        public static final int bl_bg_purchase_radio_best_check = 0x7f080116;
        public static final int bl_bg_purchase_radio_best_uncheck = 0x7f080117;
        public static final int bl_bg_purchase_radio_check = 0x7f080118;
        public static final int bl_bg_purchase_radio_uncheck = 0x7f080119;
        public static final int bl_bg_purchase_switch = 0x7f08011a;
        public static final int bl_bg_purchase_switch_track = 0x7f08011b;
        public static final int bl_bg_purchase_switch_track_disable = 0x7f08011c;
        public static final int bl_bg_purchase_switch_track_enable = 0x7f08011d;
        public static final int bl_black_friday_discount_background = 0x7f08011e;
        public static final int bl_black_friday_discount_percent_text = 0x7f08011f;
        public static final int bl_christmas_discount_background = 0x7f080120;
        public static final int bl_default_discount_background = 0x7f080121;
        public static final int bl_default_discount_percent_text = 0x7f080122;
        public static final int bl_halloween_background = 0x7f080123;
        public static final int bl_ic_clock = 0x7f080124;
        public static final int bl_ic_clock_countdown = 0x7f080125;
        public static final int bl_ic_close = 0x7f080126;
        public static final int bl_ic_close_dialog = 0x7f080127;
        public static final int bl_ic_close_dialog_new_year = 0x7f080128;
        public static final int bl_ic_payment_secure = 0x7f080129;
        public static final int bl_ic_payment_secure_plan = 0x7f08012a;
        public static final int bl_ic_pro_check = 0x7f08012b;
        public static final int bl_ic_pro_check_new = 0x7f08012c;
        public static final int bl_ic_pro_crown = 0x7f08012d;
        public static final int bl_ic_radio_button = 0x7f08012e;
        public static final int bl_ic_radio_button_check = 0x7f08012f;
        public static final int bl_ic_radio_button_uncheck = 0x7f080130;
        public static final int bl_ic_uncheck = 0x7f080131;
        public static final int bl_new_year_discount_background = 0x7f080132;
        public static final int bl_new_year_discount_percent_text = 0x7f080133;
        public static final int bl_purchase_switch_thumb = 0x7f080134;
        public static final int bl_radio_button_inset = 0x7f080135;
        public static final int bl_timer_digit_background = 0x7f080136;
        public static final int bl_timer_digit_background_new_year = 0x7f080137;
        public static final int bl_white_transparent = 0x7f080138;

        private drawable() {
        }
    }

    public static final class font {
        public static final int inter_bold = 0x7f090001;
        public static final int inter_regular = 0x7f090003;
        public static final int inter_semibold = 0x7f090004;
        public static final int righteous = 0x7f090007;

        private font() {
        }
    }

    public static final class id {
        public static final int aniLoading = 0x7f0a0069;
        public static final int bl_imageview = 0x7f0a009d;
        public static final int bottom_to_top = 0x7f0a00a0;
        public static final int btnPurchase = 0x7f0a00c6;
        public static final int btn_buy = 0x7f0a00d0;
        public static final int btn_cancel = 0x7f0a00d1;
        public static final int btn_close = 0x7f0a00d2;
        public static final int clBannerPurchase = 0x7f0a00f2;
        public static final int cl_content = 0x7f0a00f5;
        public static final int end = 0x7f0a0155;
        public static final int frFeatureTitle = 0x7f0a0172;
        public static final int frFree = 0x7f0a0173;
        public static final int frPremium = 0x7f0a0174;
        public static final int frameLayoutPurchase = 0x7f0a0179;
        public static final int guide_barrier = 0x7f0a018a;
        public static final int guideline = 0x7f0a018b;
        public static final int img_background = 0x7f0a01e2;
        public static final int img_discount_text = 0x7f0a01e3;
        public static final int img_get_pro = 0x7f0a01e4;
        public static final int ivCheck = 0x7f0a0207;
        public static final int ivFreeCheck = 0x7f0a0208;
        public static final int ivPremiumCheck = 0x7f0a020a;
        public static final int iv_pro_crown = 0x7f0a020b;
        public static final int left_to_right = 0x7f0a0243;
        public static final int linear = 0x7f0a024b;
        public static final int ll_description = 0x7f0a0252;
        public static final int ll_get_pro = 0x7f0a0253;
        public static final int ll_loading = 0x7f0a0254;
        public static final int lnDay = 0x7f0a0256;
        public static final int lnHr = 0x7f0a0257;
        public static final int lnMin = 0x7f0a0258;
        public static final int lnSec = 0x7f0a0259;
        public static final int radial = 0x7f0a0316;
        public static final int radioGroup = 0x7f0a0318;
        public static final int rbDirect = 0x7f0a031a;
        public static final int rbTrial = 0x7f0a031d;
        public static final int rbWeekly = 0x7f0a031e;
        public static final int rbYearly = 0x7f0a031f;
        public static final int restart = 0x7f0a0331;
        public static final int reverse = 0x7f0a0333;
        public static final int right_to_left = 0x7f0a033b;
        public static final int rowDirect = 0x7f0a0340;
        public static final int rowTrial = 0x7f0a0341;
        public static final int rvAllFeatures = 0x7f0a0345;
        public static final int scroll = 0x7f0a0356;
        public static final int scrollView = 0x7f0a0359;
        public static final int start = 0x7f0a0397;
        public static final int swEnableFreeTrial = 0x7f0a03a8;
        public static final int timer_view = 0x7f0a03d2;
        public static final int top_to_bottom = 0x7f0a03dd;
        public static final int tvBestOffer = 0x7f0a03f7;
        public static final int tvDay1 = 0x7f0a0406;
        public static final int tvDay2 = 0x7f0a0407;
        public static final int tvDayTitle = 0x7f0a0408;
        public static final int tvDirectPrice = 0x7f0a0410;
        public static final int tvDirectSubtitle = 0x7f0a0411;
        public static final int tvDirectTitle = 0x7f0a0412;
        public static final int tvFeatureName = 0x7f0a0417;
        public static final int tvFree = 0x7f0a0419;
        public static final int tvHourTitle = 0x7f0a041d;
        public static final int tvHr1 = 0x7f0a041e;
        public static final int tvHr2 = 0x7f0a041f;
        public static final int tvMessageTrial = 0x7f0a042a;
        public static final int tvMin1 = 0x7f0a042b;
        public static final int tvMin2 = 0x7f0a042c;
        public static final int tvMinTitle = 0x7f0a042d;
        public static final int tvPerWeek = 0x7f0a0434;
        public static final int tvPerYear = 0x7f0a0435;
        public static final int tvPolicy1 = 0x7f0a0437;
        public static final int tvPolicy2 = 0x7f0a0438;
        public static final int tvPremium = 0x7f0a0439;
        public static final int tvPrice = 0x7f0a043c;
        public static final int tvSec1 = 0x7f0a0449;
        public static final int tvSec2 = 0x7f0a044a;
        public static final int tvSecTitle = 0x7f0a044b;
        public static final int tvSeparatorDay = 0x7f0a044d;
        public static final int tvSeparatorHr = 0x7f0a044e;
        public static final int tvSeparatorMin = 0x7f0a044f;
        public static final int tvThen = 0x7f0a0458;
        public static final int tvTrialPrice = 0x7f0a045b;
        public static final int tvTrialSubtitle = 0x7f0a045c;
        public static final int tvTrialTitle = 0x7f0a045d;
        public static final int tvWeeklyPlan = 0x7f0a045f;
        public static final int tvWeeklyPrice = 0x7f0a0460;
        public static final int tvYearlyPrice = 0x7f0a0463;
        public static final int tv_get_premium = 0x7f0a0465;
        public static final int tv_guide = 0x7f0a0466;
        public static final int tv_guide_direct = 0x7f0a0467;
        public static final int tv_guide_trial = 0x7f0a0468;
        public static final int tv_guide_weekly = 0x7f0a0469;
        public static final int tv_guide_yearly = 0x7f0a046a;
        public static final int tv_limited_time_offer = 0x7f0a046b;
        public static final int tv_offer_expire = 0x7f0a046c;
        public static final int tv_policy = 0x7f0a046d;
        public static final int tv_price = 0x7f0a046e;
        public static final int tv_sub_2 = 0x7f0a0470;
        public static final int tv_sub_2_direct = 0x7f0a0471;
        public static final int tv_sub_2_trial = 0x7f0a0472;
        public static final int tv_sub_2_weekly = 0x7f0a0473;
        public static final int tv_sub_2_yearly = 0x7f0a0474;
        public static final int tv_sub_3 = 0x7f0a0475;
        public static final int view = 0x7f0a0485;

        private id() {
        }
    }

    public static final class layout {
        public static final int bl_activity_dual_weekly_purchase = 0x7f0d0046;
        public static final int bl_activity_new_yearly_purchase = 0x7f0d0047;
        public static final int bl_activity_weekly_purchase = 0x7f0d0048;
        public static final int bl_activity_yearly_purchase = 0x7f0d0049;
        public static final int bl_dialog_discount = 0x7f0d004a;
        public static final int bl_item_pro_feature = 0x7f0d004b;
        public static final int bl_item_pro_feature_check = 0x7f0d004c;
        public static final int bl_layout_loading = 0x7f0d004d;
        public static final int bl_timer_view = 0x7f0d004e;

        private layout() {
        }
    }

    public static final class raw {
        public static final int giftbox = 0x7f120008;
        public static final int giftbox_christmas = 0x7f120009;

        private raw() {
        }
    }

    public static final class string {
        public static final int all_theme_no_ads = 0x7f130028;
        public static final int app_name = 0x7f13002c;
        public static final int bl_best_offer = 0x7f130050;
        public static final int bl_cancel_anytime = 0x7f130051;
        public static final int bl_continue = 0x7f130052;
        public static final int bl_days = 0x7f130053;
        public static final int bl_des_subscription_1 = 0x7f130054;
        public static final int bl_des_subscription_1_2 = 0x7f130055;
        public static final int bl_des_subscription_2 = 0x7f130056;
        public static final int bl_des_subscription_2_weekly = 0x7f130057;
        public static final int bl_des_subscription_3 = 0x7f130058;
        public static final int bl_des_subscription_intro = 0x7f130059;
        public static final int bl_des_terms_policy = 0x7f13005a;
        public static final int bl_enable_free_trial = 0x7f13005b;
        public static final int bl_flash_sale_format = 0x7f13005c;
        public static final int bl_free = 0x7f13005d;
        public static final int bl_free_trial_enabled = 0x7f13005e;
        public static final int bl_get_full_access = 0x7f13005f;
        public static final int bl_get_offer_now = 0x7f130060;
        public static final int bl_get_premium = 0x7f130061;
        public static final int bl_hours = 0x7f130062;
        public static final int bl_label_days_full_access = 0x7f130063;
        public static final int bl_label_price_discount_yearly = 0x7f130064;
        public static final int bl_label_price_weekly = 0x7f130065;
        public static final int bl_label_price_weekly_trial = 0x7f130066;
        public static final int bl_label_price_weekly_trial_then = 0x7f130067;
        public static final int bl_label_price_yearly_1 = 0x7f130068;
        public static final int bl_label_price_yearly_2 = 0x7f130069;
        public static final int bl_label_start_days_free_trial = 0x7f13006a;
        public static final int bl_label_weekly_access = 0x7f13006b;
        public static final int bl_label_weekly_plan = 0x7f13006c;
        public static final int bl_label_yearly_plan = 0x7f13006d;
        public static final int bl_lb_des_subscription_2_yearly = 0x7f13006e;
        public static final int bl_lb_des_subscription_yearly = 0x7f13006f;
        public static final int bl_limited_time_offer = 0x7f130070;
        public static final int bl_minutes = 0x7f130071;
        public static final int bl_no_payment_now = 0x7f130072;
        public static final int bl_not_sure_enable_free_trial = 0x7f130073;
        public static final int bl_offer_expire = 0x7f130074;
        public static final int bl_per_week = 0x7f130075;
        public static final int bl_per_year = 0x7f130076;
        public static final int bl_privacy_policy = 0x7f130077;
        public static final int bl_pro = 0x7f130078;
        public static final int bl_seconds = 0x7f130079;
        public static final int bl_terms = 0x7f13007a;
        public static final int bl_then = 0x7f13007b;
        public static final int bl_timer_view_colon = 0x7f13007c;
        public static final int bl_unlock_all_features = 0x7f13007d;
        public static final int bl_year = 0x7f13007e;
        public static final int buy_monthly = 0x7f130084;
        public static final int buy_yearly = 0x7f130085;
        public static final int can_t_open_this_page = 0x7f130091;
        public static final int congratulation = 0x7f1300bb;
        public static final int free_trial = 0x7f130101;
        public static final int lb_d_day_free_then_s_week = 0x7f130132;
        public static final int purchase_error = 0x7f130218;
        public static final int purchase_error_note = 0x7f130219;
        public static final int recurring_billing_cancel_anytime = 0x7f130221;
        public static final int start_free_trial = 0x7f13025f;
        public static final int subscribe = 0x7f130262;
        public static final int subscription_policy = 0x7f130264;
        public static final int subscription_will_auto_renew = 0x7f130265;
        public static final int weekly_price = 0x7f13032a;
        public static final int weekly_trial_price = 0x7f13032b;
        public static final int you_have_successfully_purchased_the_subscription = 0x7f130331;

        private string() {
        }
    }

    public static final class style {
        public static final int Bl_PurchaseBannerImage = 0x7f140128;
        public static final int Bl_PurchasePlanBadge = 0x7f140129;
        public static final int Bl_PurchasePlanCard = 0x7f14012a;
        public static final int Bl_PurchasePlanPrice = 0x7f14012b;
        public static final int Bl_PurchasePlanSubtitle = 0x7f14012c;
        public static final int Bl_PurchasePlanSwitch = 0x7f14012d;
        public static final int Bl_PurchasePlanTitle = 0x7f14012e;
        public static final int Bl_PurchaseRadioWeekly = 0x7f14012f;
        public static final int Bl_PurchaseRadioWeeklyNew = 0x7f140130;
        public static final int Bl_PurchaseRadioWeeklyNewText = 0x7f140131;
        public static final int Bl_PurchaseRadioYearly = 0x7f140132;
        public static final int Bl_PurchaseRadioYearlyNew = 0x7f140133;
        public static final int Bl_PurchaseSwitch = 0x7f140134;
        public static final int Bl_PurchaseTextFeature = 0x7f140135;
        public static final int Bl_PurchaseTextFeatureCompare = 0x7f140136;
        public static final int Bl_PurchaseTextGetPremium = 0x7f140137;
        public static final int Bl_PurchaseTextGetPremiumDiscount = 0x7f140138;
        public static final int Bl_PurchaseTextLimitedDiscount = 0x7f140139;
        public static final int Bl_PurchaseTextPrice = 0x7f14013a;
        public static final int Bl_PurchaseTextPurchaseButton = 0x7f14013b;
        public static final int Bl_PurchaseTextUnlockAll = 0x7f14013c;
        public static final int Bl_PurchaseTextUnlockAllDiscount = 0x7f14013d;
        public static final int Bl_PurchaseTrialMessage = 0x7f14013e;
        public static final int Bl_StyleTextDesIAP = 0x7f14013f;
        public static final int Bl_ThemePurchase = 0x7f140140;
        public static final int Bl_ThemePurchaseNew = 0x7f140141;
        public static final int Bl_TimerDigit = 0x7f140142;

        private style() {
        }
    }

    public static final class styleable {
        public static final int BL_GiftBoxFloatingView_bl_gift_initial_location = 0x00000000;
        public static final int BL_GiftBoxFloatingView_bl_gift_show_countdown = 0x00000001;
        public static final int BL_GiftBoxFloatingView_bl_gift_size = 0x00000002;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_auto_start = 0x00000000;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_base_alpha = 0x00000001;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_base_color = 0x00000002;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_clip_to_children = 0x00000003;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_colored = 0x00000004;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_direction = 0x00000005;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_dropoff = 0x00000006;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_duration = 0x00000007;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_fixed_height = 0x00000008;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_fixed_width = 0x00000009;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_height_ratio = 0x0000000a;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_highlight_alpha = 0x0000000b;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_highlight_color = 0x0000000c;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_intensity = 0x0000000d;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_repeat_count = 0x0000000e;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_repeat_delay = 0x0000000f;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_repeat_mode = 0x00000010;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_shape = 0x00000011;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_start_delay = 0x00000012;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_tilt = 0x00000013;
        public static final int BL_ShimmerFrameLayout_bl_shimmer_width_ratio = 0x00000014;
        public static final int Bl_Purchase_Theme_bl_purchase_background = 0x00000000;
        public static final int Bl_Purchase_Theme_bl_purchase_banner = 0x00000001;
        public static final int Bl_Purchase_Theme_bl_purchase_banner_bottom_constraint_id = 0x00000002;
        public static final int Bl_Purchase_Theme_bl_purchase_banner_bottom_shadow = 0x00000003;
        public static final int Bl_Purchase_Theme_bl_purchase_button_close_icon = 0x00000004;
        public static final int Bl_Purchase_Theme_bl_purchase_button_purchase_background = 0x00000005;
        public static final int Bl_Purchase_Theme_bl_purchase_button_purchase_text_color = 0x00000006;
        public static final int Bl_Purchase_Theme_bl_purchase_card_background = 0x00000007;
        public static final int Bl_Purchase_Theme_bl_purchase_card_background_selected = 0x00000008;
        public static final int Bl_Purchase_Theme_bl_purchase_card_stroke_unselected = 0x00000009;
        public static final int Bl_Purchase_Theme_bl_purchase_color_free = 0x0000000a;
        public static final int Bl_Purchase_Theme_bl_purchase_color_pro_check = 0x0000000b;
        public static final int Bl_Purchase_Theme_bl_purchase_plan_accent = 0x0000000c;
        public static final int Bl_Purchase_Theme_bl_purchase_pro_crown_icon = 0x0000000d;
        public static final int Bl_Purchase_Theme_bl_purchase_radio_button_tint = 0x0000000e;
        public static final int Bl_Purchase_Theme_bl_purchase_style_banner_image = 0x0000000f;
        public static final int Bl_Purchase_Theme_bl_purchase_style_plan_card = 0x00000010;
        public static final int Bl_Purchase_Theme_bl_purchase_style_plan_price = 0x00000011;
        public static final int Bl_Purchase_Theme_bl_purchase_style_plan_title = 0x00000012;
        public static final int Bl_Purchase_Theme_bl_purchase_style_radio_weekly = 0x00000013;
        public static final int Bl_Purchase_Theme_bl_purchase_style_radio_weekly_text = 0x00000014;
        public static final int Bl_Purchase_Theme_bl_purchase_style_radio_yearly = 0x00000015;
        public static final int Bl_Purchase_Theme_bl_purchase_style_switch_enable_free_trial = 0x00000016;
        public static final int Bl_Purchase_Theme_bl_purchase_style_text_description = 0x00000017;
        public static final int Bl_Purchase_Theme_bl_purchase_style_text_feature = 0x00000018;
        public static final int Bl_Purchase_Theme_bl_purchase_style_text_feature_compare = 0x00000019;
        public static final int Bl_Purchase_Theme_bl_purchase_style_text_get_premium = 0x0000001a;
        public static final int Bl_Purchase_Theme_bl_purchase_style_text_price = 0x0000001b;
        public static final int Bl_Purchase_Theme_bl_purchase_style_text_purchase_button = 0x0000001c;
        public static final int Bl_Purchase_Theme_bl_purchase_style_text_trial_message = 0x0000001d;
        public static final int Bl_Purchase_Theme_bl_purchase_style_text_unlock_all = 0x0000001e;
        public static final int Bl_Purchase_Theme_bl_purchase_text_color_description = 0x0000001f;
        public static final int Bl_Purchase_Theme_bl_purchase_text_color_get_premium = 0x00000020;
        public static final int Bl_Purchase_Theme_bl_purchase_text_color_link = 0x00000021;
        public static final int Bl_TimerView_bl_timer_backgroundColor = 0x00000000;
        public static final int Bl_TimerView_bl_timer_backgroundOutlineColor = 0x00000001;
        public static final int Bl_TimerView_bl_timer_backgroundOutlineRadius = 0x00000002;
        public static final int Bl_TimerView_bl_timer_backgroundOutlineWidth = 0x00000003;
        public static final int Bl_TimerView_bl_timer_cellHeight = 0x00000004;
        public static final int Bl_TimerView_bl_timer_cellWidth = 0x00000005;
        public static final int Bl_TimerView_bl_timer_headerTextViewColor = 0x00000006;
        public static final int Bl_TimerView_bl_timer_headerTextViewSize = 0x00000007;
        public static final int Bl_TimerView_bl_timer_separatorTextViewSize = 0x00000008;
        public static final int Bl_TimerView_bl_timer_shouldShowHeaders = 0x00000009;
        public static final int Bl_TimerView_bl_timer_textViewColor = 0x0000000a;
        public static final int Bl_TimerView_bl_timer_textViewSize = 0x0000000b;

        public static final int[] BL_GiftBoxFloatingView = {
            0x7f040092, 0x7f040093, 0x7f040094
        };
        public static final int[] BL_ShimmerFrameLayout = {
            0x7f0400b7, 0x7f0400b8, 0x7f0400b9, 0x7f0400ba, 0x7f0400bb,
            0x7f0400bc, 0x7f0400bd, 0x7f0400be, 0x7f0400bf, 0x7f0400c0,
            0x7f0400c1, 0x7f0400c2, 0x7f0400c3, 0x7f0400c4, 0x7f0400c5,
            0x7f0400c6, 0x7f0400c7, 0x7f0400c8, 0x7f0400c9, 0x7f0400ca,
            0x7f0400cb
        };
        public static final int[] Bl_Purchase_Theme = {
            0x7f040095, 0x7f040096, 0x7f040097, 0x7f040098, 0x7f040099,
            0x7f04009a, 0x7f04009b, 0x7f04009c, 0x7f04009d, 0x7f04009e,
            0x7f04009f, 0x7f0400a0, 0x7f0400a1, 0x7f0400a2, 0x7f0400a3,
            0x7f0400a4, 0x7f0400a5, 0x7f0400a6, 0x7f0400a7, 0x7f0400a8,
            0x7f0400a9, 0x7f0400aa, 0x7f0400ab, 0x7f0400ac, 0x7f0400ad,
            0x7f0400ae, 0x7f0400af, 0x7f0400b0, 0x7f0400b1, 0x7f0400b2,
            0x7f0400b3, 0x7f0400b4, 0x7f0400b5, 0x7f0400b6
        };
        public static final int[] Bl_TimerView = {
            0x7f0400cc, 0x7f0400cd, 0x7f0400ce, 0x7f0400cf, 0x7f0400d0,
            0x7f0400d1, 0x7f0400d2, 0x7f0400d3, 0x7f0400d4, 0x7f0400d5,
            0x7f0400d6, 0x7f0400d7
        };

        private styleable() {
        }
    }
}
