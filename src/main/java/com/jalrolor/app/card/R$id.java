package com.jalrolor.app.card;

/**
 * Android resource ID constants for view and item IDs. Each value follows the 0xPPTTEEEE layout:
 * PP is the package (0x7f for the app), TT is the resource type, and EEEE is the entry index. All
 * entries here share type 0x0b. The values are assigned by the resource build, so code must refer
 * to these names and never store or compare the raw numbers, which can change whenever resources
 * are added or removed.
 */
public final class R$id {
    /**
     * Example: 0x7f0b0055 means package 0x7f, type 0x0b, entry 0x0055 (85). Entries are listed by
     * name, not by number, so neighbouring lines need not hold neighbouring values.
     */
    public static final int action_bar = 0x7f0b0055;
    public static final int action_bar_activity_content = 0x7f0b0000;
    public static final int action_bar_container = 0x7f0b0054;
    public static final int action_bar_root = 0x7f0b0050;
    public static final int action_bar_spinner = 0x7f0b0001;
    public static final int action_bar_subtitle = 0x7f0b0039;
    public static final int action_bar_title = 0x7f0b0038;
    public static final int action_context_bar = 0x7f0b0056;
    public static final int action_menu_divider = 0x7f0b0002;
    public static final int action_menu_presenter = 0x7f0b0003;
    public static final int action_mode_bar = 0x7f0b0052;
    public static final int action_mode_bar_stub = 0x7f0b0051;
    public static final int action_mode_close_button = 0x7f0b003a;
    public static final int activity_chooser_view_content = 0x7f0b003b;
    public static final int adsViewPager = 0x7f0b00b6;
    public static final int ads_image = 0x7f0b00b8;
    public static final int alertTitle = 0x7f0b0045;
    /**
     * The IDs always, never, ifRoom, withText and collapseActionView sit next to ordinary view
     * IDs. They are still plain int IDs like any other in this class, so they must be unique
     * across the whole type.
     */
    public static final int always = 0x7f0b002b;
    public static final int app_db_version_name = 0x7f0b0065;
    public static final int app_device_token = 0x7f0b0066;
    public static final int app_version_name = 0x7f0b0064;
    public static final int auto_focus = 0x7f0b0004;
    public static final int avator = 0x7f0b0074;
    public static final int back_and_reset_text = 0x7f0b011a;
    public static final int backbtn = 0x7f0b0119;
    public static final int backimageView = 0x7f0b0118;
    public static final int barcode_image_view = 0x7f0b00c1;
    public static final int beginning = 0x7f0b0028;
    public static final int bottomleft = 0x7f0b0126;
    public static final int bottomright = 0x7f0b0127;
    /**
     * The btn0 to btn11 numbers do not follow the digit order: btn0 is 0x7f0b00dd and btn1 is
     * 0x7f0b00d3. Code must map each button by its own constant, not by adding an offset to btn0.
     */
    public static final int btn0 = 0x7f0b00dd;
    public static final int btn1 = 0x7f0b00d3;
    public static final int btn11 = 0x7f0b00dc;
    public static final int btn2 = 0x7f0b00d4;
    public static final int btn3 = 0x7f0b00d5;
    public static final int btn4 = 0x7f0b00d6;
    public static final int btn5 = 0x7f0b00d7;
    public static final int btn6 = 0x7f0b00d8;
    public static final int btn7 = 0x7f0b00d9;
    public static final int btn8 = 0x7f0b00da;
    public static final int btn9 = 0x7f0b00db;
    public static final int bucard_rightlyaout = 0x7f0b0117;
    public static final int buttonPanel = 0x7f0b004b;
    public static final int button_agree = 0x7f0b0073;
    public static final int button_back = 0x7f0b00f9;
    public static final int button_cancel = 0x7f0b00aa;
    public static final int button_delete = 0x7f0b00de;
    public static final int button_error_cancel = 0x7f0b00ad;
    public static final int button_exchange = 0x7f0b0077;
    public static final int button_feedback = 0x7f0b006c;
    public static final int button_find = 0x7f0b00cf;
    public static final int button_find_password = 0x7f0b0095;
    public static final int button_get_verification_code = 0x7f0b00a7;
    public static final int button_go = 0x7f0b00b7;
    public static final int button_help = 0x7f0b006a;
    public static final int button_home = 0x7f0b006b;
    public static final int button_idcard_avator = 0x7f0b0098;
    public static final int button_idcard_bg = 0x7f0b009d;
    public static final int button_idcard_bgimg = 0x7f0b0099;
    public static final int button_idcard_edit = 0x7f0b0104;
    public static final int button_idcard_location = 0x7f0b008a;
    public static final int button_idcard_preview = 0x7f0b0105;
    public static final int button_input = 0x7f0b00cd;
    public static final int button_install = 0x7f0b0130;
    public static final int button_introduce = 0x7f0b0069;
    public static final int button_kaifapiao_edit = 0x7f0b00fc;
    public static final int button_login = 0x7f0b0093;
    public static final int button_new_kaifapiao = 0x7f0b00fa;
    public static final int button_next = 0x7f0b00a8;
    public static final int button_ocr = 0x7f0b00cb;
    public static final int button_qrcode = 0x7f0b00ce;
    public static final int button_receive = 0x7f0b00d0;
    public static final int button_register = 0x7f0b0094;
    public static final int button_reject = 0x7f0b0072;
    public static final int button_save = 0x7f0b007f;
    public static final int button_send_wx = 0x7f0b00d1;
    public static final int button_update = 0x7f0b0067;
    public static final int center_title = 0x7f0b010f;
    public static final int checkbox = 0x7f0b004d;
    public static final int cncom__action_menu = 0x7f0b0005;
    public static final int cncom__actionmenu_imageButton = 0x7f0b0006;
    public static final int cncom__actionmenu_textButton = 0x7f0b0007;
    public static final int cncom__home = 0x7f0b0008;
    public static final int cncom__menu_icon = 0x7f0b0009;
    public static final int cncom__menu_title = 0x7f0b000a;
    public static final int cncom__subtitle = 0x7f0b000b;
    public static final int cncom__title = 0x7f0b000c;
    public static final int collapseActionView = 0x7f0b002c;
    public static final int container = 0x7f0b00af;
    public static final int content = 0x7f0b006e;
    public static final int contentPanel = 0x7f0b0046;
    public static final int content_frame = 0x7f0b00c9;
    public static final int contents_text_view = 0x7f0b00c4;
    public static final int custom = 0x7f0b004a;
    public static final int customPanel = 0x7f0b0049;
    public static final int cut_on_off_text = 0x7f0b0123;
    public static final int cutoff = 0x7f0b0122;
    public static final int cuton = 0x7f0b0121;
    public static final int date = 0x7f0b010a;
    /**
     * decode, decode_failed, decode_succeeded and the similar IDs below are ints of the same type
     * as view IDs. Any code that uses them as message codes depends on them staying distinct
     * within this class.
     */
    public static final int decode = 0x7f0b000d;
    public static final int decode_failed = 0x7f0b000e;
    public static final int decode_succeeded = 0x7f0b000f;
    public static final int decor_content_parent = 0x7f0b0053;
    public static final int default_activity_button = 0x7f0b003e;
    public static final int desc_update = 0x7f0b0068;
    public static final int dialog = 0x7f0b0030;
    public static final int disableHome = 0x7f0b0021;
    public static final int drawer_layout = 0x7f0b006d;
    public static final int dropdown = 0x7f0b0031;
    public static final int edit_city = 0x7f0b007b;
    public static final int edit_district = 0x7f0b007c;
    public static final int edit_place_detail = 0x7f0b007e;
    public static final int edit_province = 0x7f0b007a;
    public static final int edit_query = 0x7f0b0057;
    public static final int empty = 0x7f0b00ac;
    public static final int empty_layout = 0x7f0b00ea;
    public static final int encode_failed = 0x7f0b0010;
    public static final int encode_succeeded = 0x7f0b0011;
    public static final int end = 0x7f0b0029;
    public static final int error_layout = 0x7f0b00ab;
    public static final int exchange_notification_layout = 0x7f0b008f;
    public static final int expand_activities_button = 0x7f0b003c;
    public static final int expanded_menu = 0x7f0b004c;
    public static final int fapiao_org_input = 0x7f0b010e;
    public static final int format_text_view = 0x7f0b00c2;
    public static final int friends_display = 0x7f0b00a9;
    public static final int gridview = 0x7f0b00f6;
    public static final int header_container = 0x7f0b0110;
    public static final int header_fab = 0x7f0b0115;
    public static final int header_infos_container = 0x7f0b0111;
    public static final int header_picture = 0x7f0b0112;
    public static final int header_subtitle = 0x7f0b0114;
    public static final int header_title = 0x7f0b0113;
    public static final int history_date = 0x7f0b00f4;
    public static final int history_detail = 0x7f0b00f5;
    public static final int history_title = 0x7f0b00f3;
    public static final int home = 0x7f0b0012;
    public static final int homeAsUp = 0x7f0b0022;
    public static final int ic_idcard_location = 0x7f0b00e8;
    public static final int ic_idcard_tel = 0x7f0b00e1;
    public static final int ic_idcard_web = 0x7f0b00e5;
    public static final int icon = 0x7f0b0040;
    public static final int idcard_avator = 0x7f0b0080;
    public static final int idcard_bg_img = 0x7f0b009e;
    public static final int idcard_bgimg = 0x7f0b009a;
    public static final int idcard_email = 0x7f0b00e6;
    public static final int idcard_email_input = 0x7f0b0088;
    public static final int idcard_fax = 0x7f0b00e4;
    public static final int idcard_fax_input = 0x7f0b0086;
    public static final int idcard_fragment_layout = 0x7f0b00df;
    public static final int idcard_info_layout = 0x7f0b0081;
    public static final int idcard_kaifapiao_info_layout = 0x7f0b00fb;
    public static final int idcard_kaifapiao_layout = 0x7f0b00f7;
    public static final int idcard_kaifapiao_noinfo_layout = 0x7f0b00f8;
    public static final int idcard_location = 0x7f0b00e9;
    public static final int idcard_location_input = 0x7f0b008b;
    public static final int idcard_mm_input = 0x7f0b0106;
    public static final int idcard_mobile = 0x7f0b00e2;
    public static final int idcard_mobile_input = 0x7f0b0083;
    public static final int idcard_name_input = 0x7f0b0082;
    public static final int idcard_org_input = 0x7f0b0085;
    public static final int idcard_other_info_layout = 0x7f0b009b;
    public static final int idcard_phone = 0x7f0b00e3;
    public static final int idcard_phone_input = 0x7f0b0087;
    public static final int idcard_qrcode_layout = 0x7f0b0103;
    public static final int idcard_title_input = 0x7f0b0084;
    public static final int idcard_web = 0x7f0b00e7;
    public static final int idcard_web_input = 0x7f0b0089;
    public static final int ifRoom = 0x7f0b002d;
    public static final int image = 0x7f0b003d;
    public static final int imgview = 0x7f0b00ba;
    public static final int kaifapiao_bank_card = 0x7f0b00fe;
    public static final int kaifapiao_bank_card_input = 0x7f0b00a0;
    public static final int kaifapiao_bank_name = 0x7f0b00ff;
    public static final int kaifapiao_bank_name_input = 0x7f0b00a1;
    public static final int kaifapiao_company_address = 0x7f0b0100;
    public static final int kaifapiao_company_address_input = 0x7f0b00a2;
    public static final int kaifapiao_company_tax = 0x7f0b0101;
    public static final int kaifapiao_company_tax_input = 0x7f0b00a3;
    public static final int kaifapiao_company_tel = 0x7f0b0102;
    public static final int kaifapiao_company_tel_input = 0x7f0b00a4;
    public static final int kaifapiao_title = 0x7f0b00fd;
    public static final int kaifapiao_title_input = 0x7f0b009f;
    public static final int launch_product_query = 0x7f0b0013;
    public static final int leftcut = 0x7f0b0128;
    public static final int light_on_off_text = 0x7f0b011f;
    public static final int lightoff = 0x7f0b011e;
    public static final int lighton = 0x7f0b011d;
    public static final int listMode = 0x7f0b001e;
    public static final int list_item = 0x7f0b003f;
    public static final int listview = 0x7f0b0078;
    public static final int load_more_footer = 0x7f0b0107;
    public static final int load_more_progressBar = 0x7f0b0108;
    public static final int load_more_text = 0x7f0b0109;
    public static final int main_layout = 0x7f0b00b4;
    public static final int menu_broadcast = 0x7f0b012b;
    public static final int menu_exit = 0x7f0b012e;
    public static final int menu_login = 0x7f0b012c;
    public static final int menu_more = 0x7f0b012a;
    public static final int menu_save = 0x7f0b012f;
    public static final int menu_setting = 0x7f0b012d;
    public static final int menu_sort = 0x7f0b0014;
    public static final int middle = 0x7f0b002a;
    public static final int module_name_card_holder_person_preview = 0x7f0b0015;
    public static final int module_roster_person_preview = 0x7f0b0016;
    public static final int multiply = 0x7f0b0033;
    public static final int name = 0x7f0b0075;
    public static final int navigation_drawer = 0x7f0b00b0;
    public static final int navigation_drawer_left = 0x7f0b006f;
    public static final int navigation_drawer_right = 0x7f0b0070;
    public static final int need_login__layout = 0x7f0b010b;
    public static final int never = 0x7f0b002e;
    public static final int none = 0x7f0b0023;
    public static final int normal = 0x7f0b001f;
    public static final int note_input = 0x7f0b009c;
    public static final int notification = 0x7f0b0090;
    public static final int number_input = 0x7f0b00cc;
    public static final int number_layout = 0x7f0b00d2;
    public static final int org = 0x7f0b0076;
    public static final int pager = 0x7f0b0097;
    public static final int parentPanel = 0x7f0b0042;
    public static final int photo_logo = 0x7f0b00b9;
    public static final int point1 = 0x7f0b0120;
    public static final int preview_view = 0x7f0b00be;
    public static final int progressBar = 0x7f0b0079;
    public static final int progress_circular = 0x7f0b0017;
    public static final int progress_horizontal = 0x7f0b0018;
    public static final int progress_layout = 0x7f0b00b2;
    public static final int pwd = 0x7f0b0092;
    public static final int pwd_input = 0x7f0b00ae;
    public static final int quit = 0x7f0b0019;
    public static final int radar_layout = 0x7f0b008c;
    public static final int radio = 0x7f0b004f;
    public static final int refresh_layout = 0x7f0b00ef;
    public static final int releasenote = 0x7f0b00b1;
    public static final int restart_preview = 0x7f0b001a;
    public static final int result_button_view = 0x7f0b00c5;
    public static final int result_view = 0x7f0b00c0;
    public static final int return_scan_result = 0x7f0b001b;
    public static final int rightcut = 0x7f0b0129;
    public static final int screen = 0x7f0b0034;
    /**
     * scrollView and scrollview differ only in letter case and are separate IDs (0x7f0b0047 and
     * 0x7f0b00f2). Pick the one that matches the layout that declares it.
     */
    public static final int scrollView = 0x7f0b0047;
    public static final int scrollview = 0x7f0b00f2;
    public static final int search_badge = 0x7f0b0059;
    public static final int search_bar = 0x7f0b0058;
    public static final int search_button = 0x7f0b005a;
    public static final int search_close_btn = 0x7f0b005f;
    public static final int search_edit_frame = 0x7f0b005b;
    public static final int search_go_btn = 0x7f0b0061;
    public static final int search_mag_icon = 0x7f0b005c;
    public static final int search_plate = 0x7f0b005d;
    public static final int search_src_text = 0x7f0b005e;
    public static final int search_voice_btn = 0x7f0b0062;
    public static final int section_label = 0x7f0b00ee;
    public static final int select_dialog_listview = 0x7f0b0063;
    public static final int shape = 0x7f0b00bb;
    public static final int shopper_button = 0x7f0b00c6;
    public static final int shortcut = 0x7f0b004e;
    public static final int showCustom = 0x7f0b0024;
    public static final int showHome = 0x7f0b0025;
    public static final int showTitle = 0x7f0b0026;
    public static final int splash = 0x7f0b00b5;
    public static final int split_action_bar = 0x7f0b001c;
    public static final int src_atop = 0x7f0b0035;
    public static final int src_in = 0x7f0b0036;
    public static final int src_over = 0x7f0b0037;
    public static final int status_text_view = 0x7f0b00c7;
    public static final int status_view = 0x7f0b00b3;
    public static final int status_view_flashlight = 0x7f0b00c8;
    public static final int strip = 0x7f0b00bc;
    public static final int submit_area = 0x7f0b0060;
    /**
     * The spelling surfaceViwe must match the android:id in the layout exactly, or the lookup
     * returns no view.
     */
    public static final int surfaceViwe = 0x7f0b0116;
    public static final int swipe_refresh_layout = 0x7f0b00f1;
    public static final int tabMode = 0x7f0b0020;
    public static final int take_and_confirm_text = 0x7f0b011c;
    public static final int takepic_btn = 0x7f0b011b;
    public static final int tel = 0x7f0b0091;
    public static final int tel_input = 0x7f0b00a5;
    public static final int test = 0x7f0b008e;
    public static final int test2 = 0x7f0b008d;
    public static final int text = 0x7f0b00bd;
    public static final int textSpacerNoButtons = 0x7f0b0048;
    public static final int text_place_detail = 0x7f0b007d;
    public static final int title = 0x7f0b0041;
    public static final int title1 = 0x7f0b010c;
    public static final int title2 = 0x7f0b010d;
    public static final int title_template = 0x7f0b0044;
    public static final int topPanel = 0x7f0b0043;
    public static final int top_layout = 0x7f0b00ca;
    public static final int topleft = 0x7f0b0124;
    public static final int topright = 0x7f0b0125;
    public static final int type_text_view = 0x7f0b00c3;
    public static final int up = 0x7f0b001d;
    public static final int update_layout = 0x7f0b0096;
    public static final int useLogo = 0x7f0b0027;
    public static final int username = 0x7f0b00f0;
    public static final int verification_code_input = 0x7f0b00a6;
    public static final int view_fapiao_layout = 0x7f0b00eb;
    public static final int view_fapiao_name_input = 0x7f0b00ed;
    public static final int view_fapiao_org_input = 0x7f0b00ec;
    public static final int viewfinder_view = 0x7f0b00bf;
    public static final int viewswitcher = 0x7f0b00e0;
    public static final int webview = 0x7f0b0071;
    public static final int withText = 0x7f0b002f;
    public static final int wrap_content = 0x7f0b0032;
}
