package com.dorsavan.limausa;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int circle2_scale_down = 2130968600;
        public static final int circle2_scale_up = 2130968601;
        public static final int circle3 = 2130968602;
        public static final int shake = 2130968615;

        private anim() {
        }
    }

    public static final class array {
        public static final int server_status = 2130903040;

        private array() {
        }
    }

    public static final class attr {
        public static final int certificate = 2130772126;
        public static final int fullscreenBackgroundColor = 2130772446;
        public static final int fullscreenTextColor = 2130772447;
        public static final int letterSpacing = 2130772615;
        public static final int metaButtonBarButtonStyle = 2130772702;
        public static final int metaButtonBarStyle = 2130772703;
        public static final int textSize = 2130773040;
        public static final int title = 2130773068;

        private attr() {
        }
    }

    public static final class color {
        public static final int black_overlay = 2131099681;
        public static final int colorAccent = 2131099698;
        public static final int colorPrimary = 2131099699;
        public static final int colorPrimaryDark = 2131099700;
        public static final int colorPrimaryLight = 2131099701;
        public static final int color_blue = 2131099702;
        public static final int color_btn = 2131099703;
        public static final int color_db = 2131099704;
        public static final int color_gray = 2131099705;
        public static final int color_maps = 2131099706;
        public static final int color_white = 2131099707;
        public static final int color_yellow = 2131099708;
        public static final int color_yellow_two = 2131099709;
        public static final int color_yellows = 2131099710;
        public static final int dark_blue_menu = 2131099722;
        public static final int green_text = 2131099769;
        public static final int ic_launcher_background = 2131099772;
        public static final int light_blue_600 = 2131099773;
        public static final int light_blue_900 = 2131099774;
        public static final int light_blue_A200 = 2131099775;
        public static final int light_blue_A400 = 2131099776;
        public static final int my_statusbar_color = 2131100263;
        public static final int red_text = 2131100275;
        public static final int toolbarTitle = 2131100288;
        public static final int white = 2131100291;

        private color() {
        }
    }

    public static final class dimen {
        public static final int _12dp = 2131165184;
        public static final int _16dp = 2131165185;
        public static final int _18dp = 2131165186;
        public static final int _240dp = 2131165187;
        public static final int _24dp = 2131165188;
        public static final int _36dp = 2131165189;
        public static final int _48dp = 2131165190;
        public static final int _56dp = 2131165191;
        public static final int _64dp = 2131165192;
        public static final int _6dp = 2131165193;
        public static final int _8dp = 2131165194;
        public static final int activity_horizontal_margin = 2131165276;
        public static final int activity_vertical_margin = 2131165277;
        public static final int btn_padding = 2131165283;
        public static final int fab_margin = 2131165348;
        public static final int horizantal = 2131165359;
        public static final int nav_header_height = 2131165804;
        public static final int nav_header_vertical_spacing = 2131165805;
        public static final int vertical = 2131165834;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int appdownload = 2131230835;
        public static final int appicon = 2131230836;
        public static final int arrow_left = 2131230837;
        public static final int australia = 2131230838;
        public static final int austria = 2131230839;
        public static final int back = 2131230842;
        public static final int backbtn = 2131230843;
        public static final int background_db = 2131230844;
        public static final int bg_connected_box = 2131230845;
        public static final int bg_disconnected_box = 2131230846;
        public static final int bg_down = 2131230847;
        public static final int bg_sku_option = 2131230848;
        public static final int border = 2131230849;
        public static final int border1 = 2131230850;
        public static final int border2 = 2131230851;
        public static final int btn_server_normal = 2131230861;
        public static final int btn_server_selected = 2131230862;
        public static final int circle1_green = 2131230863;
        public static final int circle1_yellow = 2131230864;
        public static final int circle2 = 2131230865;
        public static final int circle3 = 2131230866;
        public static final int close = 2131230867;
        public static final int cover_back = 2131230888;
        public static final int cricle_shape = 2131230889;
        public static final int custum_button = 2131230890;
        public static final int ddlogin = 2131230891;
        public static final int f_0 = 2131230897;
        public static final int finland = 2131230898;
        public static final int france = 2131230899;
        public static final int germany = 2131230900;
        public static final int gplay = 2131230903;
        public static final int ic_baseline = 2131230904;
        public static final int ic_download = 2131230906;
        public static final int ic_mail_black = 2131230911;
        public static final int ic_menu = 2131230912;
        public static final int ic_menu_share = 2131230913;
        public static final int ic_placeholder = 2131230918;
        public static final int ic_ratings = 2131230919;
        public static final int ic_share_black_24dp = 2131230920;
        public static final int ic_share_ico = 2131230921;
        public static final int ic_shield_24 = 2131230922;
        public static final int ic_signal_high = 2131230923;
        public static final int ic_signal_low = 2131230924;
        public static final int ic_signal_medium = 2131230925;
        public static final int ic_star = 2131230926;
        public static final int ic_star_menu = 2131230927;
        public static final int ic_stat_vpn = 2131230928;
        public static final int ic_switch_green = 2131230929;
        public static final int ic_switch_yellow = 2131230930;
        public static final int ic_update_white = 2131230931;
        public static final int lock = 2131230933;
        public static final int menu = 2131230952;
        public static final int netherlands = 2131230991;
        public static final int progress = 2131231004;
        public static final int rating_back = 2131231005;
        public static final int refresh = 2131231006;
        public static final int server_bg = 2131231008;
        public static final int server_parent_item_default_bg = 2131231009;
        public static final int singapore = 2131231010;
        public static final int spain = 2131231011;
        public static final int sweden = 2131231012;
        public static final int united_kingdom = 2131231016;
        public static final int united_states = 2131231017;
        public static final int update = 2131231018;

        private drawable() {
        }
    }

    public static final class font {
        public static final int ir_sans = 2131296256;
        public static final int opensans_bold = 2131296257;
        public static final int opensans_light = 2131296258;
        public static final int opensans_regular = 2131296259;

        private font() {
        }
    }

    public static final class id {
        public static final int View03 = 2131361806;
        public static final int btnPing = 2131361905;
        public static final int country_flag = 2131361945;
        public static final int dcLink = 2131361954;
        public static final int direct = 2131361968;
        public static final int directup = 2131361969;
        public static final int frameButton = 2131362014;
        public static final int free_iv = 2131362015;
        public static final int gplay = 2131362022;
        public static final int gplayup = 2131362023;
        public static final int ic_back_tv = 2131362036;
        public static final int imgCircle = 2131362047;
        public static final int imgCircle2 = 2131362048;
        public static final int imgCircle3 = 2131362049;
        public static final int imgClose = 2131362050;
        public static final int imgDownload = 2131362051;
        public static final int imgFlag = 2131362052;
        public static final int imgIcon = 2131362053;
        public static final int imgShare = 2131362054;
        public static final int imgSwitch = 2131362055;
        public static final int ivBack = 2131362064;
        public static final int layout_country = 2131362069;
        public static final int layout_verify = 2131362070;
        public static final int location_view = 2131362080;
        public static final int main_activity = 2131362081;
        public static final int nav_contact_us = 2131362144;
        public static final int nav_privacy = 2131362145;
        public static final int nav_rate = 2131362146;
        public static final int nav_share = 2131362147;
        public static final int nav_update = 2131362148;
        public static final int nav_view = 2131362149;
        public static final int pingFlag = 2131362188;
        public static final int premiumWrapper = 2131362191;
        public static final int premium_rv = 2131362192;
        public static final int prgVerify = 2131362194;
        public static final int progressBar = 2131362196;
        public static final int retry = 2131362202;
        public static final int rv = 2131362210;
        public static final int share_us_tv = 2131362235;
        public static final int signal_iv = 2131362242;
        public static final int status_spinner = 2131362271;
        public static final int time_info_tv = 2131362309;
        public static final int txtBrowse = 2131362325;
        public static final int txtContent = 2131362326;
        public static final int txtCountry = 2131362327;
        public static final int txtIP = 2131362328;
        public static final int txtLocation = 2131362329;
        public static final int txtPing = 2131362330;
        public static final int txtProgress = 2131362331;
        public static final int txtStatus = 2131362332;
        public static final int txtTitle = 2131362333;
        public static final int txtTitleStatus = 2131362334;
        public static final int txtUpdate = 2131362335;
        public static final int txtVerify = 2131362336;
        public static final int txtWelcome = 2131362337;
        public static final int viewShare = 2131362344;
        public static final int viewUpdate = 2131362345;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_connected = 2131558428;
        public static final int activity_disconnected = 2131558429;
        public static final int activity_server_list = 2131558430;
        public static final int activity_splash_screen = 2131558431;
        public static final int download_dialog = 2131558454;
        public static final int location_list_item = 2131558456;
        public static final int main_activity = 2131558461;
        public static final int nav_header = 2131558508;
        public static final int othervpn_dialog = 2131558524;
        public static final int progress_dialog = 2131558525;
        public static final int share_dialog = 2131558529;

        private layout() {
        }
    }

    public static final class menu {
        public static final int activity_main_drawer = 2131689472;

        private menu() {
        }
    }

    public static final class string {
        public static final int app = 2131886108;
        public static final int blockedtitletext = 2131886110;
        public static final int checkserverconnection = 2131886121;
        public static final int connect = 2131886141;
        public static final int connected = 2131886142;
        public static final int connecting = 2131886143;
        public static final int contactus = 2131886144;
        public static final int default_web_client_id = 2131886146;
        public static final int disconnecting = 2131886147;
        public static final int disconnectmessage = 2131886148;
        public static final int disconnectothervpn = 2131886149;
        public static final int donotleaveapp = 2131886150;
        public static final int double_back_btn = 2131886151;
        public static final int ea_double_back_btn = 2131886152;
        public static final int gcm_defaultSenderId = 2131886161;
        public static final int gettingfresshservers = 2131886162;
        public static final int google_api_key = 2131886163;
        public static final int google_app_id = 2131886164;
        public static final int google_crash_reporting_api_key = 2131886165;
        public static final int google_storage_bucket = 2131886166;
        public static final int inputserviceurltext = 2131886169;
        public static final int invalidserver_message = 2131886170;
        public static final int loadcountrylist = 2131886172;
        public static final int location = 2131886173;
        public static final int mainpagealwaysconnected = 2131886185;
        public static final int mainpageduration = 2131886186;
        public static final int menuprivacy = 2131886207;
        public static final int menurateus = 2131886208;
        public static final int menushare = 2131886209;
        public static final int menuupdate = 2131886210;
        public static final int nointernt_content = 2131886269;
        public static final int nointernt_negetive_text = 2131886270;
        public static final int nointernt_positive_text = 2131886271;
        public static final int nointernt_title = 2131886272;
        public static final int notconnected = 2131886273;
        public static final int othervpn = 2131886281;
        public static final int othervpncontent = 2131886282;
        public static final int othervpnretry = 2131886283;
        public static final int ping = 2131886289;
        public static final int project_id = 2131886290;
        public static final int publicip = 2131886291;
        public static final int rd_message = 2131886292;
        public static final int rd_negative = 2131886293;
        public static final int rd_positive = 2131886294;
        public static final int rd_s_message = 2131886295;
        public static final int servicenotavailable_message = 2131886304;
        public static final int servicenotavailable_title = 2131886305;
        public static final int sharecontenttext = 2131886306;
        public static final int sharedirectlinktext = 2131886307;
        public static final int sharegoogletext = 2131886308;
        public static final int sharetitletext = 2131886309;
        public static final int taptoconnect = 2131886311;
        public static final int taptodisconnect = 2131886312;
        public static final int updatecontenttext = 2131886313;
        public static final int updatedirectlinktext = 2131886314;
        public static final int updategoogletext = 2131886315;
        public static final int updatetitletext = 2131886316;
        public static final int vpn_disconnected = 2131886317;
        public static final int vpnconnecting = 2131886318;
        public static final int vpndisconnecting = 2131886319;
        public static final int welcometext = 2131886320;

        private string() {
        }
    }

    public static final class style {
        public static final int AdTheme = 2131951616;
        public static final int AppTheme = 2131951624;
        public static final int AppTheme_AdAttribution = 2131951625;
        public static final int AppTheme_AppBarOverlay = 2131951626;
        public static final int AppTheme_Fullscreen = 2131951627;
        public static final int AppTheme_GradientStatusBar = 2131951628;
        public static final int AppTheme_PopupOverlay = 2131951629;
        public static final int AppThemebar = 2131951630;
        public static final int DialogTheme = 2131951897;
        public static final int SplashTheme2 = 2131952008;
        public static final int Splashscreentheme = 2131952009;
        public static final int ThemeOverlay_LIMAVPN_FullscreenContainer = 2131952245;
        public static final int Theme_Base = 2131952154;
        public static final int Theme_Base_AlertDialog = 2131952155;
        public static final int Theme_Base_SwitchCompact = 2131952156;
        public static final int Widget_AppTheme_ActionBar_Fullscreen = 2131952416;
        public static final int Widget_AppTheme_ButtonBar_Fullscreen = 2131952417;
        public static final int accountSetupButton = 2131952704;
        public static final int disconnectdialog = 2131952705;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static final int CustomTextLayout_letterSpacing = 0;
        public static final int CustomTextLayout_textSize = 1;
        public static final int FileSelectLayout_certificate = 0;
        public static final int FileSelectLayout_title = 1;
        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;

        public static final int[] ButtonBarContainerTheme = {R.attr.metaButtonBarButtonStyle, R.attr.metaButtonBarStyle};

        public static final int[] CustomTextLayout = {R.attr.letterSpacing, R.attr.textSize};

        /**
         * Attributes that can be used with a FileSelectLayout.
         * <p>Includes the following attributes:</p>
         * <table class="styleable">
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td><code>{@link #FileSelectLayout_certificate com.dorsavan.limausa:certificate}</code></td>
         * <td></td>
         * </tr>
         * <tr>
         * <td><code>{@link #FileSelectLayout_title com.dorsavan.limausa:title}</code></td>
         * <td></td>
         * </tr>
         * </table>
         *
         * @see #FileSelectLayout_certificate
         * @see #FileSelectLayout_title
         */
        public static final int[] FileSelectLayout = {R.attr.certificate, R.attr.title};

        /**
         * Attributes that can be used with a FullscreenAttrs.
         * <p>Includes the following attributes:</p>
         * <table class="styleable">
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td><code>{@link #FullscreenAttrs_fullscreenBackgroundColor com.dorsavan.limausa:fullscreenBackgroundColor}</code></td>
         * <td></td>
         * </tr>
         * <tr>
         * <td><code>{@link #FullscreenAttrs_fullscreenTextColor com.dorsavan.limausa:fullscreenTextColor}</code></td>
         * <td></td>
         * </tr>
         * </table>
         *
         * @see #FullscreenAttrs_fullscreenBackgroundColor
         * @see #FullscreenAttrs_fullscreenTextColor
         */
        public static final int[] FullscreenAttrs = {R.attr.fullscreenBackgroundColor, R.attr.fullscreenTextColor};

        private styleable() {
        }
    }
}
