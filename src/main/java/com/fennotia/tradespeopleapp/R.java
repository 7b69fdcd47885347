package com.fennotia.tradespeopleapp;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int cameraBearing = 2130771972;
        public static final int cameraTargetLat = 2130771973;
        public static final int cameraTargetLng = 2130771974;
        public static final int cameraTilt = 2130771975;
        public static final int cameraZoom = 2130771976;
        public static final int mapType = 2130771971;
        public static final int uiCompass = 2130771977;
        public static final int uiRotateGestures = 2130771978;
        public static final int uiScrollGestures = 2130771979;
        public static final int uiTiltGestures = 2130771980;
        public static final int uiZoomControls = 2130771981;
        public static final int uiZoomGestures = 2130771982;
        public static final int useViewLifecycle = 2130771983;
        public static final int zOrderOnTop = 2130771984;
    }

    public static final class color {
        public static final int black = 2131034134;
        public static final int blue = 2131034129;
        public static final int common_action_bar_splitter = 2131034121;
        public static final int common_signin_btn_dark_text_default = 2131034112;
        public static final int common_signin_btn_dark_text_disabled = 2131034114;
        public static final int common_signin_btn_dark_text_focused = 2131034115;
        public static final int common_signin_btn_dark_text_pressed = 2131034113;
        public static final int common_signin_btn_default_background = 2131034120;
        public static final int common_signin_btn_light_text_default = 2131034116;
        public static final int common_signin_btn_light_text_disabled = 2131034118;
        public static final int common_signin_btn_light_text_focused = 2131034119;
        public static final int common_signin_btn_light_text_pressed = 2131034117;
        public static final int common_signin_btn_text_dark = 2131034135;
        public static final int common_signin_btn_text_light = 2131034136;
        public static final int dark_green = 2131034128;
        public static final int gold = 2131034130;
        public static final int gray = 2131034133;
        public static final int green = 2131034127;
        public static final int list_background = 2131034123;
        public static final int list_background_pressed = 2131034124;
        public static final int list_divider = 2131034125;
        public static final int list_item_title = 2131034122;
        public static final int transperent = 2131034132;
        public static final int white = 2131034131;
        public static final int yellow = 2131034126;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
        public static final int fontsize_textview = 2131296260;
        public static final int padding_textview = 2131296259;
        public static final int size_divider = 2131296258;
    }

    public static final class drawable {
        public static final int app_background = 2130837504;
        public static final int arrow = 2130837505;
        public static final int bartercard = 2130837506;
        public static final int common_signin_btn_icon_dark = 2130837507;
        public static final int common_signin_btn_icon_disabled_dark = 2130837508;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837509;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837510;
        public static final int common_signin_btn_icon_disabled_light = 2130837511;
        public static final int common_signin_btn_icon_focus_dark = 2130837512;
        public static final int common_signin_btn_icon_focus_light = 2130837513;
        public static final int common_signin_btn_icon_light = 2130837514;
        public static final int common_signin_btn_icon_normal_dark = 2130837515;
        public static final int common_signin_btn_icon_normal_light = 2130837516;
        public static final int common_signin_btn_icon_pressed_dark = 2130837517;
        public static final int common_signin_btn_icon_pressed_light = 2130837518;
        public static final int common_signin_btn_text_dark = 2130837519;
        public static final int common_signin_btn_text_disabled_dark = 2130837520;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837521;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837522;
        public static final int common_signin_btn_text_disabled_light = 2130837523;
        public static final int common_signin_btn_text_focus_dark = 2130837524;
        public static final int common_signin_btn_text_focus_light = 2130837525;
        public static final int common_signin_btn_text_light = 2130837526;
        public static final int common_signin_btn_text_normal_dark = 2130837527;
        public static final int common_signin_btn_text_normal_light = 2130837528;
        public static final int common_signin_btn_text_pressed_dark = 2130837529;
        public static final int common_signin_btn_text_pressed_light = 2130837530;
        public static final int gray_rounded_box = 2130837531;
        public static final int green_button = 2130837532;
        public static final int green_rounded_box = 2130837533;
        public static final int green_square_box = 2130837534;
        public static final int ic_about = 2130837535;
        public static final int ic_background = 2130837536;
        public static final int ic_categories = 2130837537;
        public static final int ic_drawer = 2130837538;
        public static final int ic_favorites = 2130837539;
        public static final int ic_favorites_selected = 2130837540;
        public static final int ic_launcher = 2130837541;
        public static final int ic_plusone_medium_off_client = 2130837542;
        public static final int ic_plusone_small_off_client = 2130837543;
        public static final int ic_plusone_standard_off_client = 2130837544;
        public static final int ic_plusone_tall_off_client = 2130837545;
        public static final int ic_world = 2130837546;
        public static final int list_item_bg_normal = 2130837547;
        public static final int list_item_bg_pressed = 2130837548;
        public static final int list_selector = 2130837549;
        public static final int placeholder = 2130837550;
        public static final int splash = 2130837551;
        public static final int splash_bg = 2130837552;
        public static final int white_rounded_box = 2130837553;
        public static final int white_rounded_box_no_padding = 2130837554;
        public static final int yellow_rounded_box = 2130837555;
        public static final int yellow_rounded_box_no_padding = 2130837556;
        public static final int yellow_square_box = 2130837557;
        public static final int yellow_top_rounded_box = 2130837558;
    }

    public static final class id {
        public static final int btnAddressCurrentAddress = 2131099672;
        public static final int btnAddressGo = 2131099670;
        public static final int btnCountryGo = 2131099666;
        public static final int buttonViewImages = 2131099686;
        public static final int buttonViewVideo = 2131099687;
        public static final int drawer_layout = 2131099653;
        public static final int editTextEnterAddress = 2131099669;
        public static final int frame_container = 2131099654;
        public static final int hybrid = 2131099652;
        public static final int icon = 2131099658;
        public static final int imageView1 = 2131099657;
        public static final int imageViewTreaderImage = 2131099677;
        public static final int imgTraderListBartercard = 2131099693;
        public static final int imgTraderListImage = 2131099660;
        public static final int imgTraderListImageArrow = 2131099661;
        public static final int imgTraderListNationalBartercard = 2131099695;
        public static final int imgTraderListNationalTrader = 2131099694;
        public static final int imgTraderMapImage = 2131099689;
        public static final int linearLayout1 = 2131099671;
        public static final int list_slidermenu = 2131099655;
        public static final int locationAddressLayout = 2131099667;
        public static final int mapview = 2131099674;
        public static final int menu_item_favorite = 2131099698;
        public static final int menu_item_search = 2131099697;
        public static final int menu_item_trader_map = 2131099699;
        public static final int none = 2131099648;
        public static final int normal = 2131099649;
        public static final int satellite = 2131099650;
        public static final int spinnerChangeCountry = 2131099665;
        public static final int terrain = 2131099651;
        public static final int textCountryName = 2131099668;
        public static final int textView1 = 2131099673;
        public static final int title = 2131099659;
        public static final int traderDetailsParentScrollView = 2131099676;
        public static final int txtCategoryListCategoryName = 2131099656;
        public static final int txtTraderDetailsTraderAbout = 2131099688;
        public static final int txtTraderDetailsTraderBartercardMember = 2131099679;
        public static final int txtTraderDetailsTraderContactAddress = 2131099684;
        public static final int txtTraderDetailsTraderContactEmail = 2131099683;
        public static final int txtTraderDetailsTraderContactMobile = 2131099682;
        public static final int txtTraderDetailsTraderContactName = 2131099680;
        public static final int txtTraderDetailsTraderContactTelephone = 2131099681;
        public static final int txtTraderDetailsTraderMediaButtons = 2131099685;
        public static final int txtTraderDetailsTraderName = 2131099678;
        public static final int txtTraderListCategory = 2131099664;
        public static final int txtTraderListTraderDistance = 2131099696;
        public static final int txtTraderListTraderName = 2131099662;
        public static final int txtTraderListTraderPhone = 2131099663;
        public static final int txtTraderMapCurrentLocation = 2131099692;
        public static final int txtTraderMapTraderName = 2131099690;
        public static final int txtTraderMapTraderPhone = 2131099691;
        public static final int view_pager = 2131099675;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int category_single_item = 2130903041;
        public static final int change_country_dropdown = 2130903042;
        public static final int drawer_list_item = 2130903043;
        public static final int favorite_single_item = 2130903044;
        public static final int fragment_about = 2130903045;
        public static final int fragment_categories = 2130903046;
        public static final int fragment_change_country = 2130903047;
        public static final int fragment_favorites = 2130903048;
        public static final int fragment_location = 2130903049;
        public static final int fragment_map_traderslist = 2130903050;
        public static final int fragment_trader_images = 2130903051;
        public static final int fragment_tradersdetails = 2130903052;
        public static final int fragment_traderslist = 2130903053;
        public static final int splash = 2130903054;
        public static final int trader_map_item = 2130903055;
        public static final int trader_single_item = 2130903056;
    }

    public static final class menu {
        public static final int categorylist_search = 2131492864;
        public static final int main = 2131492865;
        public static final int trader_favorite = 2131492866;
        public static final int trader_map = 2131492867;
    }

    public static final class string {
        public static final int about_text = 2131165232;
        public static final int action_settings = 2131165213;
        public static final int app_name = 2131165211;
        public static final int auth_client_needs_enabling_title = 2131165205;
        public static final int auth_client_needs_installation_title = 2131165206;
        public static final int auth_client_needs_update_title = 2131165207;
        public static final int auth_client_play_services_err_notification_msg = 2131165208;
        public static final int auth_client_requested_by_msg = 2131165209;
        public static final int auth_client_using_bad_version_title = 2131165204;
        public static final int common_google_play_services_enable_button = 2131165190;
        public static final int common_google_play_services_enable_text = 2131165189;
        public static final int common_google_play_services_enable_title = 2131165188;
        public static final int common_google_play_services_install_button = 2131165187;
        public static final int common_google_play_services_install_text_phone = 2131165185;
        public static final int common_google_play_services_install_text_tablet = 2131165186;
        public static final int common_google_play_services_install_title = 2131165184;
        public static final int common_google_play_services_invalid_account_text = 2131165196;
        public static final int common_google_play_services_invalid_account_title = 2131165195;
        public static final int common_google_play_services_network_error_text = 2131165194;
        public static final int common_google_play_services_network_error_title = 2131165193;
        public static final int common_google_play_services_unknown_issue = 2131165197;
        public static final int common_google_play_services_unsupported_date_text = 2131165200;
        public static final int common_google_play_services_unsupported_text = 2131165199;
        public static final int common_google_play_services_unsupported_title = 2131165198;
        public static final int common_google_play_services_update_button = 2131165201;
        public static final int common_google_play_services_update_text = 2131165192;
        public static final int common_google_play_services_update_title = 2131165191;
        public static final int common_signin_button_text = 2131165202;
        public static final int common_signin_button_text_long = 2131165203;
        public static final int desc_list_item_icon = 2131165230;
        public static final int drawer_close = 2131165215;
        public static final int drawer_open = 2131165214;
        public static final int emptyImage = 2131165224;
        public static final int enterAddress = 2131165218;
        public static final int favorite = 2131165226;
        public static final int go = 2131165216;
        public static final int location = 2131165221;
        public static final int locationScreenAboutText = 2131165231;
        public static final int location_client_powered_by_google = 2131165210;
        public static final int map = 2131165217;
        public static final int no_data = 2131165222;
        public static final int no_favorite = 2131165229;
        public static final int search = 2131165225;
        public static final int select_country = 2131165220;
        public static final int traderImage = 2131165223;
        public static final int tradespeopleappcom = 2131165212;
        public static final int usecurrentaddress = 2131165219;
        public static final int viewImages = 2131165227;
        public static final int viewVideo = 2131165228;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427328;
        public static final int AppTheme = 2131427329;
        public static final int TextStyle = 2131427332;
        public static final int actionBarStyle = 2131427330;
        public static final int actionBarTitleText = 2131427331;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int[] MapAttrs = {2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }

    public static final class array {
        public static final int menu_drawer_item = 2131361792;
        public static final int menu_icon = 2131361793;
    }

    public static final class xml {
        public static final int app_tracker = 2130968576;
        public static final int global_tracker = 2130968577;
    }
}
