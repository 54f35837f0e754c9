package org.priveria.volumebooster;

public final class R {
    private R() {
    }

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903040;

        public static int com_google_android_gms_fonts_certs_dev = 2130903041;

        public static int com_google_android_gms_fonts_certs_prod = 2130903042;

        public static int language_list = 2130903045;

        public static int preloaded_fonts = 2130903046;

        private array() {
        }
    }

    public static final class attr {
        public static int kAnimation = 2130969153;

        public static int kAnimationBounciness = 2130969154;

        public static int kAnimationSpeed = 2130969155;

        public static int kBalloonValuesAnimation = 2130969156;

        public static int kBalloonValuesArray = 2130969157;

        public static int kBalloonValuesRelativePosition = 2130969158;

        public static int kBalloonValuesSlightlyTransparent = 2130969159;

        public static int kBalloonValuesTextSize = 2130969160;

        public static int kBalloonValuesTimeToLive = 2130969161;

        public static int kBorderColor = 2130969162;

        public static int kBorderWidth = 2130969163;

        public static int kCircularIndicatorColor = 2130969164;

        public static int kCircularIndicatorRelativePosition = 2130969165;

        public static int kCircularIndicatorRelativeRadius = 2130969166;

        public static int kClickBehaviour = 2130969167;

        public static int kDefaultState = 2130969168;

        public static int kEnabled = 2130969169;

        public static int kFreeRotation = 2130969170;

        public static int kIndicatorColor = 2130969171;

        public static int kIndicatorRelativeLength = 2130969172;

        public static int kIndicatorWidth = 2130969173;

        public static int kKnobCenterColor = 2130969174;

        public static int kKnobCenterRelativeRadius = 2130969175;

        public static int kKnobColor = 2130969176;

        public static int kKnobDrawable = 2130969177;

        public static int kKnobDrawableRotates = 2130969178;

        public static int kKnobRelativeRadius = 2130969179;

        public static int kMaxAngle = 2130969180;

        public static int kMinAngle = 2130969181;

        public static int kNumberOfStates = 2130969182;

        public static int kPaintMarkersInside = 2130969183;

        public static int kPaintMarkersOutSide = 2130969184;

        public static int kSelectedStateMarkerColor = 2130969185;

        public static int kSelectedStateMarkerContinuous = 2130969186;

        public static int kShowBalloonValues = 2130969187;

        public static int kStateMarkersAccentColor = 2130969188;

        public static int kStateMarkersAccentPeriodicity = 2130969189;

        public static int kStateMarkersAccentRelativeLength = 2130969190;

        public static int kStateMarkersAccentWidth = 2130969191;

        public static int kStateMarkersColor = 2130969192;

        public static int kStateMarkersRelativeLength = 2130969193;

        public static int kStateMarkersWidth = 2130969194;

        public static int kSwipe = 2130969195;

        public static int kSwipeSensitivityPixels = 2130969196;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099681;

        public static int cardview_bg = 2131099698;

        public static int dark_gray = 2131099718;

        public static int gray = 2131099778;

        public static int green = 2131099779;

        public static int ic_launcher_background = 2131099784;

        public static int luxury_background = 2131099787;

        public static int luxury_button_background = 2131099788;

        public static int luxury_card_background = 2131099789;

        public static int luxury_text_color = 2131099790;

        public static int orange = 2131100259;

        public static int white = 2131100299;

        private color() {
        }
    }

    public static final class drawable {
        public static int baseline_access_time_filled_24 = 2131230985;

        public static int baseline_card_giftcard_24 = 2131230986;

        public static int baseline_image_aspect_ratio_24 = 2131230987;

        public static int baseline_language_24 = 2131230988;

        public static int baseline_music_note_24 = 2131230989;

        public static int baseline_run_circle_24 = 2131230990;

        public static int baseline_settings_24 = 2131230991;

        public static int baseline_volume_up_24 = 2131230992;

        public static int bg_gradient = 2131230994;

        public static int block_ic = 2131230998;

        public static int button_gradient = 2131231007;

        public static int circle_shape = 2131231009;

        public static int curved_bg = 2131231029;

        public static int ic_arrow_back = 2131231047;

        public static int ic_btn_volume_percentage = 2131231048;

        public static int ic_feedback = 2131231057;

        public static int ic_knob_bg = 2131231060;

        public static int ic_launcher_background = 2131231061;

        public static int ic_launcher_foreground = 2131231062;

        public static int ic_privacy_policy = 2131231070;

        public static int ic_rate_us = 2131231072;

        public static int ic_setting_index = 2131231073;

        public static int ic_shutdown_green = 2131231074;

        public static int ic_shutdown_index = 2131231075;

        public static int ic_volume_animation = 2131231076;

        public static int ic_volume_up = 2131231077;

        public static int knob = 2131231078;

        public static int knob_12 = 2131231079;

        public static int seekbar_style = 2131231128;

        private drawable() {
        }
    }

    public static final class font {
        public static int poppins_bold = 2131296256;

        public static int poppins_medium = 2131296257;

        private font() {
        }
    }

    public static final class id {
        public static int adlayout = 2131361868;

        public static int adpb = 2131361869;

        public static int adtext = 2131361870;

        public static int btn100Volume = 2131361908;

        public static int btn125Volume = 2131361909;

        public static int btn150Volume = 2131361910;

        public static int btn175Volume = 2131361911;

        public static int btn30Volume = 2131361912;

        public static int btn60Volume = 2131361913;

        public static int btnExitBs = 2131361914;

        public static int btnMaxVolume = 2131361915;

        public static int btnMuteVolume = 2131361916;

        public static int btnNotNowBs = 2131361917;

        public static int cardView = 2131361922;

        public static int circular = 2131361939;

        public static int cvLanguage = 2131361969;

        public static int eqFrame = 2131362019;

        public static int equalizerFragment = 2131362022;

        public static int fade = 2131362028;

        public static int guideline2 = 2131362053;

        public static int horizontal = 2131362061;

        public static int imageView2 = 2131362070;

        public static int imageView3 = 2131362071;

        public static int imageView4 = 2131362072;

        public static int imageView5 = 2131362073;

        public static int index_navigation = 2131362076;

        public static int ivBackToolbar = 2131362084;

        public static int ivSettingIndex = 2131362085;

        public static int ivShutDownIndex = 2131362086;

        public static int knobVolume = 2131362091;

        public static int linearLayout = 2131362104;

        public static int menu = 2131362138;

        public static int musicPlayerFragment2 = 2131362174;

        public static int nativeAd = 2131362175;

        public static int nav_host_fragment = 2131362178;

        public static int next = 2131362192;

        public static int nothing = 2131362198;

        public static int off = 2131362202;

        public static int pop = 2131362225;

        public static int prev = 2131362230;

        public static int pro = 2131362232;

        public static int revert = 2131362244;

        public static int rvMusicPlayer = 2131362254;

        public static int scale = 2131362258;

        public static int scrollView2 = 2131362264;

        public static int seekBarSound = 2131362282;

        public static int settings = 2131362286;

        public static int tabLayout = 2131362327;

        public static int textView = 2131362353;

        public static int textView2 = 2131362355;

        public static int textView3 = 2131362356;

        public static int textView4 = 2131362357;

        public static int textView5 = 2131362358;

        public static int textView6 = 2131362359;

        public static int toolbar = 2131362375;

        public static int tvAppVersion = 2131362388;

        public static int tvFeedback = 2131362389;

        public static int tvLocalaization = 2131362390;

        public static int tvMusicDate = 2131362391;

        public static int tvMusicLength = 2131362392;

        public static int tvMusicName = 2131362393;

        public static int tvPrivacyPolicy = 2131362394;

        public static int tvRateUs = 2131362395;

        public static int tvToolbarTitle = 2131362396;

        public static int user = 2131362402;

        public static int vB = 2131362403;

        public static int vertical = 2131362404;

        public static int vertical_horizontal = 2131362405;

        public static int view = 2131362407;

        public static int view2 = 2131362409;

        public static int volumeFragment = 2131362418;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_buttons = 2131558428;

        public static int activity_localization = 2131558429;

        public static int activity_main = 2131558430;

        public static int activity_privacy_policy = 2131558431;

        public static int activity_setting = 2131558432;

        public static int activity_splash = 2131558433;

        public static int exit_bottom_sheet = 2131558455;

        public static int fragment_equalizer = 2131558457;

        public static int fragment_music_player = 2131558458;

        public static int fragment_volume = 2131558459;

        public static int localaize_adapter_item = 2131558464;

        public static int music_adapter_content = 2131558511;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;

        public static int ic_launcher_foreground = 2131623937;

        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int index_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static int _100 = 2131886080;

        public static int _125 = 2131886081;

        public static int _150 = 2131886082;

        public static int _175 = 2131886083;

        public static int _30 = 2131886084;

        public static int _60 = 2131886086;

        public static int admob_app_id = 2131886114;

        public static int admob_app_open = 2131886115;

        public static int admob_inter_after_splash_id = 2131886116;

        public static int admob_native_id = 2131886117;

        public static int app_name = 2131886119;

        public static int are_you_sure_to_exit = 2131886121;

        public static int boost_volume = 2131886123;

        public static int cancel = 2131886137;

        public static int change_application_language = 2131886138;

        public static int change_language = 2131886139;

        public static int com_crashlytics_android_build_id = 2131886148;

        public static int coming_soon = 2131886149;

        public static int core_fundamental_are_based_on_these_permissions = 2131886169;

        public static int default_web_client_id = 2131886203;

        public static int equalizer = 2131886208;

        public static int exit = 2131886211;

        public static int feedback = 2131886219;

        public static int gcm_defaultSenderId = 2131886220;

        public static int get_started = 2131886221;

        public static int google_api_key = 2131886222;

        public static int google_app_id = 2131886223;

        public static int google_crash_reporting_api_key = 2131886224;

        public static int google_storage_bucket = 2131886225;

        public static int hello_blank_fragment = 2131886226;

        public static int later = 2131886232;

        public static int licenseKey = 2131886233;

        public static int like_this_app_rate_us = 2131886234;

        public static int max = 2131886282;

        public static int music_player = 2131886319;

        public static int mute = 2131886320;

        public static int no_app_available_to_send_email = 2131886327;

        public static int not_now = 2131886328;

        public static int ok = 2131886341;

        public static int privacy_policy = 2131886355;

        public static int privacy_policy_txt = 2131886356;

        public static int project_id = 2131886357;

        public static int rate_us = 2131886360;

        public static int report_bugs_and_tells_us_what_to_improve = 2131886368;

        public static int settings = 2131886379;

        public static int submit_form = 2131886382;

        public static int system_volume = 2131886385;

        public static int title_activity_iapactivity = 2131886400;

        public static int title_activity_iapscreen = 2131886401;

        public static int volume = 2131886404;

        public static int volume_booster_is_stopped = 2131886405;

        public static int you_need_to_allow_necessary_permissions_in_settings_manually = 2131886407;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_VolumeBooster = 2131951731;

        public static int CustomProgressBarStyle = 2131951893;

        public static int CustomViewAllTab = 2131951895;

        public static int RatingBar = 2131951934;

        public static int Theme_VolumeBooster = 2131952199;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] Knob = {2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
                2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166,
                2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
                2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182,
                2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
                2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196};

        public static int Knob_kAnimation = 0;

        public static int Knob_kAnimationBounciness = 1;

        public static int Knob_kAnimationSpeed = 2;

        public static int Knob_kBalloonValuesAnimation = 3;

        public static int Knob_kBalloonValuesArray = 4;

        public static int Knob_kBalloonValuesRelativePosition = 5;

        public static int Knob_kBalloonValuesSlightlyTransparent = 6;

        public static int Knob_kBalloonValuesTextSize = 7;

        public static int Knob_kBalloonValuesTimeToLive = 8;

        public static int Knob_kBorderColor = 9;

        public static int Knob_kBorderWidth = 10;

        public static int Knob_kCircularIndicatorColor = 11;

        public static int Knob_kCircularIndicatorRelativePosition = 12;

        public static int Knob_kCircularIndicatorRelativeRadius = 13;

        public static int Knob_kClickBehaviour = 14;

        public static int Knob_kDefaultState = 15;

        public static int Knob_kEnabled = 16;

        public static int Knob_kFreeRotation = 17;

        public static int Knob_kIndicatorColor = 18;

        public static int Knob_kIndicatorRelativeLength = 19;

        public static int Knob_kIndicatorWidth = 20;

        public static int Knob_kKnobCenterColor = 21;

        public static int Knob_kKnobCenterRelativeRadius = 22;

        public static int Knob_kKnobColor = 23;

        public static int Knob_kKnobDrawable = 24;

        public static int Knob_kKnobDrawableRotates = 25;

        public static int Knob_kKnobRelativeRadius = 26;

        public static int Knob_kMaxAngle = 27;

        public static int Knob_kMinAngle = 28;

        public static int Knob_kNumberOfStates = 29;

        public static int Knob_kPaintMarkersInside = 30;

        public static int Knob_kPaintMarkersOutSide = 31;

        public static int Knob_kSelectedStateMarkerColor = 32;

        public static int Knob_kSelectedStateMarkerContinuous = 33;

        public static int Knob_kShowBalloonValues = 34;

        public static int Knob_kStateMarkersAccentColor = 35;

        public static int Knob_kStateMarkersAccentPeriodicity = 36;

        public static int Knob_kStateMarkersAccentRelativeLength = 37;

        public static int Knob_kStateMarkersAccentWidth = 38;

        public static int Knob_kStateMarkersColor = 39;

        public static int Knob_kStateMarkersRelativeLength = 40;

        public static int Knob_kStateMarkersWidth = 41;

        public static int Knob_kSwipe = 42;

        public static int Knob_kSwipeSensitivityPixels = 43;

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;

        public static int data_extraction_rules = 2132082689;

        private xml() {
        }
    }
}
