package com.lanbenix.ratemodule;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int rmd_action_color = 2131100737;
        public static final int rmd_bg_dialog = 2131100738;
        public static final int rmd_blue = 2131100739;
        public static final int rmd_comment_1_text = 2131100740;
        public static final int rmd_comment_2_text = 2131100741;
        public static final int rmd_first_item_text = 2131100742;
        public static final int rmd_first_item_tint = 2131100743;
        public static final int rmd_first_message_text = 2131100744;
        public static final int rmd_grey = 2131100745;
        public static final int rmd_grey_2 = 2131100746;
        public static final int rmd_rate_container_title = 2131100747;
        public static final int rmd_second_item_tint = 2131100748;
        public static final int rmd_selected_color = 2131100749;
        public static final int rmd_text_color = 2131100750;
        public static final int rmd_text_state_color = 2131100751;
        public static final int rmd_text_title_color = 2131100752;
        public static final int rmd_title_black = 2131100753;
        public static final int rmd_yellow = 2131100754;

        private color() {
        }
    }

    public static final class dimen {
        public static final int rmd_dimen_12 = 2131166341;
        public static final int rmd_dimen_16 = 2131166342;
        public static final int rmd_dimen_24 = 2131166343;
        public static final int rmd_dimen_306 = 2131166344;
        public static final int rmd_dimen_356 = 2131166345;
        public static final int rmd_dimen_4 = 2131166346;
        public static final int rmd_dimen_8 = 2131166347;
        public static final int rmd_font_size_12 = 2131166348;
        public static final int rmd_font_size_14 = 2131166349;
        public static final int rmd_font_size_16 = 2131166350;
        public static final int rmd_font_size_18 = 2131166351;
        public static final int rmd_fragment_container_height = 2131166352;
        public static final int rmd_fragment_height = 2131166353;
        public static final int rmd_icon_size = 2131166354;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int rmd_bg_button = 2131231353;
        public static final int rmd_bg_dialog = 2131231354;
        public static final int rmd_bg_title = 2131231355;
        public static final int rmd_ic_bad = 2131231356;
        public static final int rmd_ic_comment = 2131231357;
        public static final int rmd_ic_excellent = 2131231358;
        public static final int rmd_ic_good = 2131231359;
        public static final int rmd_ic_help = 2131231360;
        public static final int rmd_ic_star = 2131231361;

        private drawable() {
        }
    }

    public static final class font {
        public static final int inter_medium = 2131296258;

        private font() {
        }
    }

    public static final class id {
        public static final int barrier = 2131361941;
        public static final int btnAsk = 2131361969;
        public static final int btnGive = 2131361977;
        public static final int btnSend = 2131361995;
        public static final int content_first = 2131362052;
        public static final int content_second = 2131362055;
        public static final int flContain = 2131362154;
        public static final int rootView = 2131362622;
        public static final int tvAsk = 2131362803;
        public static final int tvBad = 2131362806;
        public static final int tvComment1 = 2131362813;
        public static final int tvComment2 = 2131362814;
        public static final int tvExcellent = 2131362838;
        public static final int tvGood = 2131362843;
        public static final int tvMessage = 2131362857;
        public static final int tv_title = 2131362934;

        private id() {
        }
    }

    public static final class layout {
        public static final int rmd_dialog_rate = 2131558694;
        public static final int rmd_fragment_first = 2131558695;
        public static final int rmd_fragment_rate = 2131558696;
        public static final int rmd_fragment_rate_container = 2131558697;
        public static final int rmd_fragment_second = 2131558698;

        private layout() {
        }
    }

    public static final class string {
        public static final int ask_for_help = 2131951691;
        public static final int bad = 2131951693;
        public static final int did_you_like = 2131951835;
        public static final int dont_worry = 2131951837;
        public static final int email_address = 2131951843;
        public static final int excellent = 2131951855;
        public static final int give_5_star = 2131951882;
        public static final int give_suggestion = 2131951883;
        public static final int good = 2131951884;
        public static final int how_you_feel = 2131951898;
        public static final int need_help = 2131952078;
        public static final int or_may_be = 2131952107;
        public static final int please_give = 2131952126;
        public static final int send = 2131952205;
        public static final int send_email = 2131952206;
        public static final int thank_you = 2131952245;
        public static final int write_problems_suggestions = 2131952429;

        private string() {
        }
    }
}
