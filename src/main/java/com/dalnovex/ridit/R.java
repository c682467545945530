package com.dalnovex.ridit;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int accent_color = 2131034137;
        public static final int athens_gray = 2131034142;
        public static final int background_update = 2131034147;
        public static final int black = 2131034148;
        public static final int black_50 = 2131034149;
        public static final int cancel_subscription = 2131034160;
        public static final int cape_cod = 2131034161;
        public static final int company_name = 2131034173;
        public static final int corduroy = 2131034174;
        public static final int cornflower_blue = 2131034175;
        public static final int cornflower_blue_50 = 2131034176;
        public static final int deep_teal = 2131034177;
        public static final int double_pearl_lusta = 2131034182;
        public static final int gallery = 2131034187;
        public static final int iron = 2131034190;
        public static final int mercury = 2131034203;
        public static final int navigation_icon_color = 2131034204;
        public static final int onboarding_page_indicator_selected = 2131034207;
        public static final int onboarding_page_indicator_unselected = 2131034208;
        public static final int onboarding_skip_button = 2131034209;
        public static final int onboarding_subtitle = 2131034210;
        public static final int onboarding_title = 2131034211;
        public static final int oslo_gray = 2131034212;
        public static final int padua = 2131034213;
        public static final int pancho = 2131034214;
        public static final int play_audio_button_background = 2131034215;
        public static final int play_audio_button_border = 2131034216;
        public static final int play_audio_button_content = 2131034217;
        public static final int primary_button_container = 2131034218;
        public static final int primary_button_content = 2131034219;
        public static final int primary_color = 2131034220;
        public static final int read_text = 2131034229;
        public static final int red = 2131034230;
        public static final int rhino = 2131034231;
        public static final int rhino_50 = 2131034232;
        public static final int scan_button_background = 2131034235;
        public static final int settings_background = 2131034240;
        public static final int settings_field = 2131034241;
        public static final int settings_item_divider = 2131034242;
        public static final int silver_sand = 2131034243;
        public static final int slogan = 2131034244;
        public static final int subcription_plan_background_card = 2131034245;
        public static final int subscription_plan_background = 2131034246;
        public static final int subscription_plan_benefits = 2131034247;
        public static final int subscription_plan_border_card = 2131034248;
        public static final int subscription_plan_cycle = 2131034249;
        public static final int subscription_plan_expiration = 2131034250;
        public static final int subscription_plan_name = 2131034251;
        public static final int subscription_plan_price = 2131034252;
        public static final int subscription_select_button_border = 2131034253;
        public static final int subscription_selected_button_container = 2131034254;
        public static final int subscription_selected_button_content = 2131034255;
        public static final int subscription_unselected_button_container = 2131034256;
        public static final int subscription_unselected_button_content = 2131034257;
        public static final int text_recognition_background = 2131034264;
        public static final int text_recognition_button_content = 2131034265;
        public static final int text_recognition_button_text = 2131034266;
        public static final int top_bar_background_color = 2131034269;
        public static final int transparent = 2131034270;
        public static final int white = 2131034273;
        public static final int white_rock = 2131034274;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_back = 2131165293;
        public static final int ic_close = 2131165300;
        public static final int ic_pause_audio = 2131165302;
        public static final int ic_play_audio = 2131165303;
        public static final int ic_scan = 2131165306;
        public static final int ic_settings = 2131165307;
        public static final int ic_upload = 2131165308;
        public static final int main_illustration = 2131165309;

        private drawable() {
        }
    }

    public static final class font {
        public static final int open_dyslexic3_bold = 2131230720;
        public static final int open_dyslexic3_regular = 2131230721;

        private font() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;
        public static final int ic_logo = 2131623938;
        public static final int illustration_onboarding_1 = 2131623939;
        public static final int illustration_onboarding_2 = 2131623940;
        public static final int illustration_onboarding_3 = 2131623941;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_restart = 2131689499;
        public static final int app_name = 2131689501;
        public static final int audio_text_benefit = 2131689502;
        public static final int authorities = 2131689503;
        public static final int back_content_description = 2131689504;
        public static final int basic_plan = 2131689505;
        public static final int camera_permission_denied = 2131689517;
        public static final int cancel_subscription = 2131689518;
        public static final int cannot_find_text_body = 2131689519;
        public static final int cannot_find_text_title = 2131689520;
        public static final int close_button = 2131689521;
        public static final int company_name = 2131689543;
        public static final int current_plan = 2131689545;
        public static final int cycle_monthly = 2131689546;
        public static final int cycle_quarterly = 2131689547;
        public static final int cycle_semesterly = 2131689548;
        public static final int cycle_weekly = 2131689549;
        public static final int cycle_yearly = 2131689550;
        public static final int expiration_plan_date = 2131689587;
        public static final int font_size = 2131689588;
        public static final int gallery_permission_denied = 2131689589;
        public static final int large = 2131689597;
        public static final int letter_a = 2131689598;
        public static final int logo_cd = 2131689599;
        public static final int medium = 2131689600;
        public static final int mixpanel_key = 2131689601;
        public static final int no_subscription = 2131689603;
        public static final int onboarding_first_button = 2131689607;
        public static final int onboarding_first_subtitle = 2131689608;
        public static final int onboarding_first_title = 2131689609;
        public static final int onboarding_illustration = 2131689610;
        public static final int onboarding_second_button = 2131689611;
        public static final int onboarding_second_subtitle = 2131689612;
        public static final int onboarding_second_title = 2131689613;
        public static final int onboarding_third_button = 2131689614;
        public static final int onboarding_third_subtitle = 2131689615;
        public static final int onboarding_third_title = 2131689616;
        public static final int open_settings_permission = 2131689617;
        public static final int pause_audio = 2131689618;
        public static final int permission_title_alert = 2131689619;
        public static final int play_audio = 2131689623;
        public static final int play_audio_content_description = 2131689624;
        public static final int premium_plan = 2131689625;
        public static final int restart_to_update = 2131689628;
        public static final int scan_button = 2131689629;
        public static final int scan_text = 2131689630;
        public static final int selected_button = 2131689634;
        public static final int settings_cd = 2131689635;
        public static final int skip = 2131689636;
        public static final int slogan = 2131689637;
        public static final int small = 2131689638;
        public static final int submit_subscription = 2131689641;
        public static final int subscription = 2131689642;
        public static final int subscriptions = 2131689643;
        public static final int temp_image = 2131689647;
        public static final int temp_images_dir = 2131689648;
        public static final int text_recognition = 2131689650;
        public static final int text_recognition_benefit = 2131689651;
        public static final int theme_color = 2131689652;
        public static final int trial_7_days = 2131689667;
        public static final int unselected_button = 2131689668;
        public static final int update_complete = 2131689669;
        public static final int upload_button = 2131689670;
        public static final int upload_text = 2131689671;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Ridit = 2131755278;
        public static final int Theme_Ridit_NoActionBar = 2131755279;

        private style() {
        }
    }

    public static final class xml {
        public static final int provider_paths = 2131886081;

        private xml() {
        }
    }
}
