package link.mahjong;

public final class R {
    public static final class attr {
        public static final int adSize = 2130772001;
        public static final int adSizes = 2130772002;
        public static final int adUnitId = 2130772003;
        public static final int buttonSize = 2130772268;
        public static final int circleCrop = 2130772197;
        public static final int colorScheme = 2130772269;
        public static final int imageAspectRatio = 2130772196;
        public static final int imageAspectRatioAdjust = 2130772195;
        public static final int scopeUris = 2130772270;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131624042;
        public static final int common_google_signin_btn_text_dark_default = 2131623957;
        public static final int common_google_signin_btn_text_dark_disabled = 2131623958;
        public static final int common_google_signin_btn_text_dark_focused = 2131623959;
        public static final int common_google_signin_btn_text_dark_pressed = 2131623960;
        public static final int common_google_signin_btn_text_light = 2131624043;
        public static final int common_google_signin_btn_text_light_default = 2131623961;
        public static final int common_google_signin_btn_text_light_disabled = 2131623962;
        public static final int common_google_signin_btn_text_light_focused = 2131623963;
        public static final int common_google_signin_btn_text_light_pressed = 2131623964;
        public static final int common_plus_signin_btn_text_dark = 2131624044;
        public static final int common_plus_signin_btn_text_dark_default = 2131623965;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131623966;
        public static final int common_plus_signin_btn_text_dark_focused = 2131623967;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131623968;
        public static final int common_plus_signin_btn_text_light = 2131624045;
        public static final int common_plus_signin_btn_text_light_default = 2131623969;
        public static final int common_plus_signin_btn_text_light_disabled = 2131623970;
        public static final int common_plus_signin_btn_text_light_focused = 2131623971;
        public static final int common_plus_signin_btn_text_light_pressed = 2131623972;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837649;
        public static final int common_google_signin_btn_icon_dark = 2130837650;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837651;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837652;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837653;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837654;
        public static final int common_google_signin_btn_icon_light = 2130837655;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837656;
        public static final int common_google_signin_btn_icon_light_focused = 2130837657;
        public static final int common_google_signin_btn_icon_light_normal = 2130837658;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837659;
        public static final int common_google_signin_btn_text_dark = 2130837660;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837661;
        public static final int common_google_signin_btn_text_dark_focused = 2130837662;
        public static final int common_google_signin_btn_text_dark_normal = 2130837663;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837664;
        public static final int common_google_signin_btn_text_light = 2130837665;
        public static final int common_google_signin_btn_text_light_disabled = 2130837666;
        public static final int common_google_signin_btn_text_light_focused = 2130837667;
        public static final int common_google_signin_btn_text_light_normal = 2130837668;
        public static final int common_google_signin_btn_text_light_pressed = 2130837669;
        public static final int common_ic_googleplayservices = 2130837670;
        public static final int common_plus_signin_btn_icon_dark = 2130837671;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837672;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837673;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837674;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837675;
        public static final int common_plus_signin_btn_icon_light = 2130837676;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837677;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837678;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837679;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837680;
        public static final int common_plus_signin_btn_text_dark = 2130837681;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837682;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837683;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837684;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837685;
        public static final int common_plus_signin_btn_text_light = 2130837686;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837687;
        public static final int common_plus_signin_btn_text_light_focused = 2130837688;
        public static final int common_plus_signin_btn_text_light_normal = 2130837689;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837690;
        public static final int mainicon = 2130837758;
    }

    public static final class id {
        public static final int adjust_height = 2131689525;
        public static final int adjust_width = 2131689526;
        public static final int auto = 2131689521;
        public static final int dark = 2131689535;
        public static final int icon_only = 2131689532;
        public static final int light = 2131689536;
        public static final int none = 2131689488;
        public static final int standard = 2131689533;
        public static final int wide = 2131689534;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492869;
    }

    public static final class layout {
        public static final int loading = 2130968621;
    }

    public static final class string {
        public static final int accept = 2131230772;
        public static final int ad_unit_id_interstitial;
        public static final int ad_unit_id_mahjong = 2131230775;
        public static final int ad_unit_id_solitaire = 2131230776;
        public static final int admob_app_id = 2131230777;
        public static final int app_id = 2131230779;
        public static final int app_id_chartboost;
        public static final int app_id_vungle;
        public static final int app_name = 2131230782;
        public static final int app_signature;
        public static final int common_google_play_services_enable_button = 2131230739;
        public static final int common_google_play_services_enable_text = 2131230740;
        public static final int common_google_play_services_enable_title = 2131230741;
        public static final int common_google_play_services_install_button = 2131230742;
        public static final int common_google_play_services_install_text_phone = 2131230743;
        public static final int common_google_play_services_install_text_tablet = 2131230744;
        public static final int common_google_play_services_install_title = 2131230745;
        public static final int common_google_play_services_notification_ticker = 2131230746;
        public static final int common_google_play_services_unknown_issue = 2131230747;
        public static final int common_google_play_services_unsupported_text = 2131230748;
        public static final int common_google_play_services_unsupported_title = 2131230749;
        public static final int common_google_play_services_update_button = 2131230750;
        public static final int common_google_play_services_update_text = 2131230751;
        public static final int common_google_play_services_update_title = 2131230752;
        public static final int common_google_play_services_updating_text = 2131230753;
        public static final int common_google_play_services_updating_title = 2131230754;
        public static final int common_google_play_services_wear_update_text = 2131230755;
        public static final int common_open_on_phone = 2131230756;
        public static final int common_signin_button_text = 2131230757;
        public static final int common_signin_button_text_long = 2131230758;
        public static final int create_calendar_message = 2131230804;
        public static final int create_calendar_title = 2131230805;
        public static final int decline = 2131230806;
        public static final int store_picture_message = 2131230902;
        public static final int store_picture_title = 2131230903;

        static {
            ad_unit_id_interstitial = 2131230774;
            app_id_chartboost = 2131230780;
            app_id_vungle = 2131230781;
            app_signature = 2131230783;
        }
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{2130772001, 2130772002, 2130772003};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[]{2130772195, 2130772196, 2130772197};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[]{2130772268, 2130772269, 2130772270};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131362082;
    }
}
