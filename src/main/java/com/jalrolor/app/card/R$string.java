package com.jalrolor.app.card;

/**
 * Integer handles for the app's string resources, used as `getString(R$string.x)` or
 * `getText(...)` with a Context or Resources. Each value packs three fields. The top byte 0x7f is
 * the application package, the next byte 0x0d is the string resource type, and the low 16 bits are
 * the entry index. For example, 0x7f0d0015 is entry 0x15 = 21 of the string type. The class holds
 * only constants and is never instantiated.
 */
public final class R$string {


	/**
	 * Entries are numbered from 0 in ASCII order of their names, so uppercase names come before
	 * every lowercase name. That is why ClosedCutting, OpenedCutting and the Please_ names take
	 * indices 0 to 3, ahead of abc_. Adding or removing a string renumbers every entry after it.
	 */
	public static final int ClosedCutting = 0x7f0d0000;
	public static final int OpenedCutting = 0x7f0d0001;
	public static final int Please_active_program = 0x7f0d0002;
	public static final int Please_wait = 0x7f0d0003;
	/**
	 * The abc_ entries carry the prefix used by the AppCompat support library. They are merged
	 * into this table from that library and are used by its action bar, search view and toolbar
	 * widgets. Renaming or removing them here breaks those widgets.
	 */
	public static final int abc_action_bar_home_description = 0x7f0d0004;
	/**
	 * The _format entries are format patterns meant for `getString(id, args)`. The number and
	 * types of the arguments must match the placeholders in the string, or formatting throws at
	 * run time.
	 */
	public static final int abc_action_bar_home_description_format = 0x7f0d0005;
	public static final int abc_action_bar_home_subtitle_description_format = 0x7f0d0006;
	public static final int abc_action_bar_up_description = 0x7f0d0007;
	public static final int abc_action_menu_overflow_description = 0x7f0d0008;
	public static final int abc_action_mode_done = 0x7f0d0009;
	public static final int abc_activity_chooser_view_see_all = 0x7f0d000a;
	public static final int abc_activitychooserview_choose_application = 0x7f0d000b;
	public static final int abc_search_hint = 0x7f0d000c;
	public static final int abc_searchview_description_clear = 0x7f0d000d;
	public static final int abc_searchview_description_query = 0x7f0d000e;
	public static final int abc_searchview_description_search = 0x7f0d000f;
	public static final int abc_searchview_description_submit = 0x7f0d0010;
	public static final int abc_searchview_description_voice = 0x7f0d0011;
	public static final int abc_shareactionprovider_share_with = 0x7f0d0012;
	public static final int abc_shareactionprovider_share_with_application = 0x7f0d0013;
	public static final int abc_toolbar_collapse_description = 0x7f0d0014;
	public static final int address = 0x7f0d0015;
	public static final int app_about_title = 0x7f0d0016;
	public static final int app_back = 0x7f0d0017;
	public static final int app_cancel = 0x7f0d0018;
	public static final int app_continue = 0x7f0d0019;
	public static final int app_delete = 0x7f0d001a;
	public static final int app_edit = 0x7f0d001b;
	public static final int app_find = 0x7f0d001c;
	public static final int app_finish = 0x7f0d001d;
	public static final int app_flash_label = 0x7f0d001e;
	public static final int app_id = 0x7f0d001f;
	public static final int app_name = 0x7f0d0020;
	public static final int app_name_2014 = 0x7f0d0021;
	public static final int app_nextstep = 0x7f0d0022;
	public static final int app_ok = 0x7f0d0023;
	public static final int app_prevstep = 0x7f0d0024;
	public static final int app_save = 0x7f0d0025;
	public static final int app_send = 0x7f0d0026;
	public static final int app_set = 0x7f0d0027;
	public static final int app_tip = 0x7f0d0028;
	public static final int app_update_cancel = 0x7f0d0029;
	public static final int app_update_error = 0x7f0d002a;
	/**
	 * This entry sorts after app_update_error only because of name order. Nothing in the numbering
	 * ties related messages together.
	 */
	public static final int app_update_error_md5 = 0x7f0d002b;
	public static final int app_update_not_install = 0x7f0d002c;
	public static final int app_update_not_install_once = 0x7f0d002d;
	public static final int app_update_tip = 0x7f0d002e;
	public static final int app_update_title = 0x7f0d002f;
	public static final int app_update_warn = 0x7f0d0030;
	public static final int app_updating = 0x7f0d0031;
	public static final int applet_seccode_fail_tip = 0x7f0d0032;
	public static final int applet_seccode_tip = 0x7f0d0033;
	public static final int applet_secimg_change = 0x7f0d0034;
	public static final int applet_secimg_title = 0x7f0d0035;
	/**
	 * backbtn_string, button_back and app_back are three separate entries with consecutive-looking
	 * roles but independent indices. Each must be looked up by its own name.
	 */
	public static final int backbtn_string = 0x7f0d0036;
	public static final int butlog = 0x7f0d0037;
	public static final int butlog3 = 0x7f0d0038;
	public static final int button_agree = 0x7f0d0039;
	public static final int button_back = 0x7f0d003a;
	public static final int button_cancel = 0x7f0d003b;
	public static final int button_close = 0x7f0d003c;
	public static final int button_exit = 0x7f0d003d;
	public static final int button_exit_confirm = 0x7f0d003e;
	public static final int button_find_password = 0x7f0d003f;
	public static final int button_get_verification_code = 0x7f0d0040;
	public static final int button_google_shopper = 0x7f0d0041;
	public static final int button_home = 0x7f0d0042;
	public static final int button_idcard_preview = 0x7f0d0043;
	public static final int button_ignore = 0x7f0d0044;
	public static final int button_install = 0x7f0d0045;
	public static final int button_introduce = 0x7f0d0046;
	public static final int button_login = 0x7f0d0047;
	public static final int button_new_kaifapiao = 0x7f0d0048;
	public static final int button_ok = 0x7f0d0049;
	public static final int button_re_vali = 0x7f0d004a;
	public static final int button_refresh = 0x7f0d004b;
	public static final int button_register = 0x7f0d004c;
	public static final int button_reject = 0x7f0d004d;
	public static final int button_rescan = 0x7f0d004e;
	public static final int button_retry = 0x7f0d004f;
	public static final int button_save = 0x7f0d0050;
	public static final int button_scan_exit = 0x7f0d0051;
	public static final int button_scan_finish_return_result = 0x7f0d0052;
	public static final int button_share_by_email = 0x7f0d0053;
	public static final int button_share_by_sms = 0x7f0d0054;
	public static final int button_share_clipboard = 0x7f0d0055;
	public static final int button_update = 0x7f0d0056;
	public static final int button_update_finish = 0x7f0d0057;
	public static final int button_update_no = 0x7f0d0058;
	public static final int button_update_ok = 0x7f0d0059;
	public static final int button_webview_goback = 0x7f0d005a;
	public static final int call_text = 0x7f0d005b;
	public static final int camera_againest = 0x7f0d005c;
	public static final int camera_permission_deny = 0x7f0d005d;
	public static final int check_timeline_supported = 0x7f0d005e;
	public static final int city = 0x7f0d005f;
	public static final int confirm_btn_string = 0x7f0d0060;
	public static final int cut_image = 0x7f0d0061;
	public static final int default_home_name = 0x7f0d0062;
	public static final int dialog_confirm_msg_for_delete_cloud_card = 0x7f0d0063;
	public static final int dialog_confirm_msg_for_save_to_cloud = 0x7f0d0064;
	public static final int dialog_msg_download_unfinish = 0x7f0d0065;
	public static final int dialog_msg_download_unfinish_on_exit = 0x7f0d0066;
	public static final int dialog_no_network_message = 0x7f0d0067;
	public static final int dialog_no_network_title = 0x7f0d0068;
	public static final int dialog_title = 0x7f0d0069;
	public static final int dialog_title_menu_delete_org = 0x7f0d006a;
	public static final int dialog_title_menu_exit_org = 0x7f0d006b;
	public static final int dialog_use_mobile_checkbox = 0x7f0d006c;
	public static final int dialog_use_mobile_message = 0x7f0d006d;
	public static final int dialog_use_mobile_title = 0x7f0d006e;
	public static final int distinguish = 0x7f0d006f;
	public static final int district = 0x7f0d0070;
	public static final int end_speak = 0x7f0d0071;
	/**
	 * errcode_cancel, errcode_deny, errcode_success and errcode_unknown are ordered by name, not
	 * by any result code. Do not index into them by adding a code to errcode_cancel.
	 */
	public static final int enter = 0x7f0d0072;
	public static final int errcode_cancel = 0x7f0d0073;
	public static final int errcode_deny = 0x7f0d0074;
	public static final int errcode_success = 0x7f0d0075;
	public static final int errcode_unknown = 0x7f0d0076;
	/**
	 * exception through exception6 happen to receive consecutive indices 0x77 to 0x7d because
	 * their names sort together. Computing `exception + n` depends on that accident and fails as
	 * soon as a string whose name sorts between them is added.
	 */
	public static final int exception = 0x7f0d0077;
	public static final int exception1 = 0x7f0d0078;
	public static final int exception2 = 0x7f0d0079;
	public static final int exception3 = 0x7f0d007a;
	public static final int exception4 = 0x7f0d007b;
	public static final int exception5 = 0x7f0d007c;
	public static final int exception6 = 0x7f0d007d;
	/**
	 * The fmt_ entries are date and time wording and patterns. They are alphabetical, so fmt_dawn,
	 * fmt_morning, fmt_noon, fmt_afternoon and fmt_evening do not appear in time-of-day order.
	 * Pick each one by name.
	 */
	public static final int fmt_afternoon = 0x7f0d007e;
	public static final int fmt_date = 0x7f0d007f;
	public static final int fmt_datetime = 0x7f0d0080;
	public static final int fmt_dawn = 0x7f0d0081;
	public static final int fmt_evening = 0x7f0d0082;
	public static final int fmt_iap_err = 0x7f0d0083;
	public static final int fmt_in60min = 0x7f0d0084;
	public static final int fmt_justnow = 0x7f0d0085;
	public static final int fmt_longdate = 0x7f0d0086;
	public static final int fmt_longtime = 0x7f0d0087;
	public static final int fmt_morning = 0x7f0d0088;
	public static final int fmt_noon = 0x7f0d0089;
	public static final int fmt_patime = 0x7f0d008a;
	public static final int fmt_pre_yesterday = 0x7f0d008b;
	/**
	 * The format_ entries take arguments when passed to `getString(id, args)`. Keep callers in
	 * step with the placeholders whenever the text changes.
	 */
	public static final int format_create_date = 0x7f0d008c;
	public static final int format_current_db_version = 0x7f0d008d;
	public static final int format_current_device_token_copy = 0x7f0d008e;
	public static final int format_current_sw_version = 0x7f0d008f;
	public static final int format_idcard_folder_member_count = 0x7f0d0090;
	public static final int format_latest_version = 0x7f0d0091;
	public static final int format_network_exception = 0x7f0d0092;
	public static final int format_notification_exchange_card_replace = 0x7f0d0093;
	public static final int format_roster_owner = 0x7f0d0094;
	public static final int format_send_idcard_sms = 0x7f0d0095;
	public static final int format_send_idcard_wx = 0x7f0d0096;
	public static final int format_share_card_to_wx_title = 0x7f0d0097;
	/**
	 * The weekday names are scattered through the table by alphabetical order: friday 0x98, monday
	 * 0x10b, saturday 0x188, sunday 0x1a4, thursday 0x1ab, tuesday 0x1bb and wenesday 0x1bf. A
	 * lookup by day number therefore needs its own array of these constants, not arithmetic on the
	 * ids.
	 */
	public static final int friday = 0x7f0d0098;
	public static final int get_from_wx_title = 0x7f0d0099;
	public static final int get_token_from_weixin = 0x7f0d009a;
	public static final int goto_send = 0x7f0d009b;
	public static final int hint_input_mm = 0x7f0d009c;
	public static final int hint_input_new_password = 0x7f0d009d;
	public static final int hint_input_old_password = 0x7f0d009e;
	public static final int hint_input_target_mm = 0x7f0d009f;
	public static final int hint_input_tel_mm = 0x7f0d00a0;
	public static final int hint_must_input = 0x7f0d00a1;
	public static final int hint_reinput_new_password = 0x7f0d00a2;
	public static final int hint_sort_by_city = 0x7f0d00a3;
	public static final int hint_sort_by_org = 0x7f0d00a4;
	public static final int hint_sort_by_pinyin = 0x7f0d00a5;
	public static final int hint_sort_by_time = 0x7f0d00a6;
	public static final int history_clear_one_history_text = 0x7f0d00a7;
	public static final int history_clear_text = 0x7f0d00a8;
	public static final int history_email_title = 0x7f0d00a9;
	public static final int history_empty = 0x7f0d00aa;
	public static final int history_empty_detail = 0x7f0d00ab;
	public static final int history_send = 0x7f0d00ac;
	public static final int history_title = 0x7f0d00ad;
	public static final int idcard_avator = 0x7f0d00ae;
	public static final int idcard_base_info = 0x7f0d00af;
	public static final int idcard_bg_img = 0x7f0d00b0;
	public static final int idcard_detail_title = 0x7f0d00b1;
	public static final int idcard_email = 0x7f0d00b2;
	public static final int idcard_exchange_apply_title = 0x7f0d00b3;
	public static final int idcard_exchange_status_accept = 0x7f0d00b4;
	public static final int idcard_exchange_status_idle = 0x7f0d00b5;
	public static final int idcard_exchange_status_reject = 0x7f0d00b6;
	public static final int idcard_exchange_status_wait_accept = 0x7f0d00b7;
	public static final int idcard_exchange_status_wait_exchange = 0x7f0d00b8;
	public static final int idcard_fax = 0x7f0d00b9;
	public static final int idcard_location = 0x7f0d00ba;
	public static final int idcard_mobile = 0x7f0d00bb;
	public static final int idcard_name = 0x7f0d00bc;
	public static final int idcard_org = 0x7f0d00bd;
	public static final int idcard_other_info = 0x7f0d00be;
	public static final int idcard_phone = 0x7f0d00bf;
	public static final int idcard_self_intro_info = 0x7f0d00c0;
	public static final int idcard_title = 0x7f0d00c1;
	public static final int idcard_web = 0x7f0d00c2;
	public static final int input_address_tips = 0x7f0d00c3;
	public static final int input_addressdetail_tips = 0x7f0d00c4;
	public static final int input_city_tips = 0x7f0d00c5;
	public static final int input_idcard_name_tips = 0x7f0d00c6;
	public static final int input_idcard_org_tips = 0x7f0d00c7;
	public static final int input_idcard_tips = 0x7f0d00c8;
	public static final int input_idcard_title_tips = 0x7f0d00c9;
	public static final int input_kaifapiao_org_tips = 0x7f0d00ca;
	public static final int input_province_tips = 0x7f0d00cb;
	public static final int is_timeline = 0x7f0d00cc;
	public static final int kaifapiao_bank_card = 0x7f0d00cd;
	public static final int kaifapiao_bank_name = 0x7f0d00ce;
	public static final int kaifapiao_company_address = 0x7f0d00cf;
	public static final int kaifapiao_company_tax = 0x7f0d00d0;
	public static final int kaifapiao_company_tel = 0x7f0d00d1;
	public static final int kaifapiao_title = 0x7f0d00d2;
	/**
	 * keycode0 to keycode9 occupy indices 0xd3 to 0xdc, one per digit. `keycode0 + d` yields the
	 * right id only while no new name sorts between them. An explicit array of the ten constants
	 * keeps working after such a change.
	 */
	public static final int keycode0 = 0x7f0d00d3;
	public static final int keycode1 = 0x7f0d00d4;
	public static final int keycode2 = 0x7f0d00d5;
	public static final int keycode3 = 0x7f0d00d6;
	public static final int keycode4 = 0x7f0d00d7;
	public static final int keycode5 = 0x7f0d00d8;
	public static final int keycode6 = 0x7f0d00d9;
	public static final int keycode7 = 0x7f0d00da;
	public static final int keycode8 = 0x7f0d00db;
	public static final int keycode9 = 0x7f0d00dc;
	public static final int launch_wx = 0x7f0d00dd;
	public static final int license_verification_failed = 0x7f0d00de;
	public static final int light1_string = 0x7f0d00df;
	public static final int light2_string = 0x7f0d00e0;
	public static final int load_more_text = 0x7f0d00e1;
	/**
	 * Name order puts login_fail next to load_more_text. Grouping by feature must come from the
	 * name prefixes, not from positions in this table.
	 */
	public static final int login_fail = 0x7f0d00e2;
	public static final int menu_about = 0x7f0d00e3;
	public static final int menu_broadcast = 0x7f0d00e4;
	public static final int menu_capture = 0x7f0d00e5;
	public static final int menu_choose = 0x7f0d00e6;
	public static final int menu_confirm = 0x7f0d00e7;
	public static final int menu_create = 0x7f0d00e8;
	public static final int menu_delete = 0x7f0d00e9;
	public static final int menu_delete_org = 0x7f0d00ea;
	public static final int menu_done = 0x7f0d00eb;
	public static final int menu_edit = 0x7f0d00ec;
	public static final int menu_edit_for_delete = 0x7f0d00ed;
	public static final int menu_exchange_idcard = 0x7f0d00ee;
	public static final int menu_exit = 0x7f0d00ef;
	public static final int menu_exit_org = 0x7f0d00f0;
	public static final int menu_help = 0x7f0d00f1;
	public static final int menu_history = 0x7f0d00f2;
	public static final int menu_input = 0x7f0d00f3;
	public static final int menu_login = 0x7f0d00f4;
	public static final int menu_more = 0x7f0d00f5;
	public static final int menu_picture_camera = 0x7f0d00f6;
	public static final int menu_picture_gallery = 0x7f0d00f7;
	public static final int menu_preview = 0x7f0d00f8;
	public static final int menu_refresh = 0x7f0d00f9;
	public static final int menu_register = 0x7f0d00fa;
	public static final int menu_save = 0x7f0d00fb;
	public static final int menu_save_to_cloud = 0x7f0d00fc;
	public static final int menu_save_to_contact = 0x7f0d00fd;
	public static final int menu_search = 0x7f0d00fe;
	public static final int menu_setting = 0x7f0d00ff;
	public static final int menu_share = 0x7f0d0100;
	public static final int menu_sort_by_city = 0x7f0d0101;
	public static final int menu_sort_by_org = 0x7f0d0102;
	public static final int menu_sort_by_pinyin = 0x7f0d0103;
	public static final int menu_sort_by_time = 0x7f0d0104;
	public static final int menu_update = 0x7f0d0105;
	public static final int module_homepage = 0x7f0d0106;
	public static final int module_idcard = 0x7f0d0107;
	public static final int module_idcard_folder = 0x7f0d0108;
	public static final int module_name = 0x7f0d0109;
	public static final int module_roster = 0x7f0d010a;
	public static final int monday = 0x7f0d010b;
	public static final int msg_app_has_latest = 0x7f0d010c;
	public static final int msg_app_release_size = 0x7f0d010d;
	public static final int msg_app_release_time = 0x7f0d010e;
	public static final int msg_app_releasenote = 0x7f0d010f;
	public static final int msg_camera_framework_bug = 0x7f0d0110;
	public static final int msg_current_device_token = 0x7f0d0111;
	public static final int msg_current_device_token_null = 0x7f0d0112;
	public static final int msg_default_contents = 0x7f0d0113;
	/**
	 * The msg_default_ entries sit consecutively by name, not by any grouping in code. Look each
	 * one up individually.
	 */
	public static final int msg_default_format = 0x7f0d0114;
	public static final int msg_default_mms_subject = 0x7f0d0115;
	public static final int msg_default_status = 0x7f0d0116;
	public static final int msg_default_status_off = 0x7f0d0117;
	public static final int msg_default_status_on = 0x7f0d0118;
	public static final int msg_default_type = 0x7f0d0119;
	public static final int msg_download_card_canceled = 0x7f0d011a;
	public static final int msg_download_card_success = 0x7f0d011b;
	public static final int msg_download_ok = 0x7f0d011c;
	public static final int msg_downloading_text = 0x7f0d011d;
	public static final int msg_empty_camera_savefile = 0x7f0d011e;
	public static final int msg_empty_list = 0x7f0d011f;
	public static final int msg_empty_text = 0x7f0d0120;
	public static final int msg_encode_barcode_failed = 0x7f0d0121;
	public static final int msg_encode_contents_failed = 0x7f0d0122;
	public static final int msg_encode_in_progress = 0x7f0d0123;
	public static final int msg_existing_barcode = 0x7f0d0124;
	public static final int msg_existing_system_confirm = 0x7f0d0125;
	public static final int msg_find_password_success = 0x7f0d0126;
	public static final int msg_gernal_network_error = 0x7f0d0127;
	public static final int msg_google_shopper_missing = 0x7f0d0128;
	public static final int msg_input_new_password_error = 0x7f0d0129;
	public static final int msg_input_old_password_error = 0x7f0d012a;
	public static final int msg_input_tel_when_find_password = 0x7f0d012b;
	public static final int msg_input_usr_city = 0x7f0d012c;
	public static final int msg_input_usr_dis = 0x7f0d012d;
	public static final int msg_input_usr_place_detail = 0x7f0d012e;
	public static final int msg_input_usr_pro = 0x7f0d012f;
	public static final int msg_input_usrtel_invalid = 0x7f0d0130;
	public static final int msg_input_usrtel_password = 0x7f0d0131;
	public static final int msg_input_verification_code = 0x7f0d0132;
	public static final int msg_install_google_shopper = 0x7f0d0133;
	public static final int msg_intent_failed = 0x7f0d0134;
	public static final int msg_local_intent_failed = 0x7f0d0135;
	public static final int msg_login_confirm_success = 0x7f0d0136;
	public static final int msg_login_dialog_title_wait = 0x7f0d0137;
	public static final int msg_login_download_accountinfo_wait = 0x7f0d0138;
	public static final int msg_login_save_success = 0x7f0d0139;
	public static final int msg_need_create_mm_operation = 0x7f0d013a;
	public static final int msg_need_login_operation = 0x7f0d013b;
	public static final int msg_need_login_please = 0x7f0d013c;
	public static final int msg_network_error_client_protocol_exception = 0x7f0d013d;
	public static final int msg_network_error_for_receive = 0x7f0d013e;
	public static final int msg_network_error_statue = 0x7f0d013f;
	public static final int msg_no_existed_photo_in_service = 0x7f0d0140;
	public static final int msg_no_kaifapiao_info = 0x7f0d0141;
	public static final int msg_no_mm = 0x7f0d0142;
	public static final int msg_no_selection_for_delete = 0x7f0d0143;
	public static final int msg_nomore_for_receive = 0x7f0d0144;
	public static final int msg_nonew_for_receive = 0x7f0d0145;
	public static final int msg_not_our_results = 0x7f0d0146;
	public static final int msg_op_canceled = 0x7f0d0147;
	public static final int msg_op_failed = 0x7f0d0148;
	public static final int msg_op_successed = 0x7f0d0149;
	public static final int msg_progressdialog_wait = 0x7f0d014a;
	public static final int msg_progressdialog_wait_ocr_savephoto = 0x7f0d014b;
	public static final int msg_read_no_data_when_download_vcf = 0x7f0d014c;
	public static final int msg_save_card_success = 0x7f0d014d;
	public static final int msg_save_ok = 0x7f0d014e;
	public static final int msg_scan_finish_return_result_no_network = 0x7f0d014f;
	public static final int msg_sd_unavailable = 0x7f0d0150;
	public static final int msg_shake_too_much = 0x7f0d0151;
	public static final int msg_share_card_to_wx = 0x7f0d0152;
	public static final int msg_share_card_to_wx_timeline = 0x7f0d0153;
	public static final int msg_share_explanation = 0x7f0d0154;
	public static final int msg_share_subject_line = 0x7f0d0155;
	public static final int msg_sure = 0x7f0d0156;
	public static final int msg_unsupport_operation = 0x7f0d0157;
	public static final int msg_update_dialog_title_wait = 0x7f0d0158;
	/**
	 * This message pairs with a length check made in the calling code. Its text should state the
	 * same minimum that the check enforces.
	 */
	public static final int msg_usr_pwd_too_short_tips = 0x7f0d0159;
	public static final int msg_vcf_format_error = 0x7f0d015a;
	public static final int msg_vcf_read_error = 0x7f0d015b;
	public static final int name = 0x7f0d015c;
	public static final int navigation_drawer_close = 0x7f0d015d;
	public static final int navigation_drawer_open = 0x7f0d015e;
	public static final int noFoundProgram = 0x7f0d015f;
	public static final int ocr_camera_orientation_tip = 0x7f0d0160;
	/**
	 * This entry is a set of characters rather than a sentence, for use as an input filter such as
	 * `android:digits` or a DigitsKeyListener. Editing it changes which characters a password
	 * field accepts.
	 */
	public static final int password_accept_chars = 0x7f0d0161;
	/**
	 * The preference_key_ and preferences_ entries supply titles and summaries for settings
	 * screens. Any preference key strings used for storage are separate from these.
	 */
	public static final int preference_key_account_name_title = 0x7f0d0162;
	public static final int preference_key_account_password_title = 0x7f0d0163;
	public static final int preference_key_account_tel_title = 0x7f0d0164;
	public static final int preference_key_account_title = 0x7f0d0165;
	public static final int preferences_about_app_title = 0x7f0d0166;
	public static final int preferences_barcode_general_title = 0x7f0d0167;
	public static final int preferences_clear_cache_title = 0x7f0d0168;
	public static final int preferences_decode_1D_summary = 0x7f0d0169;
	public static final int preferences_decode_1D_title = 0x7f0d016a;
	public static final int preferences_decode_Data_Matrix_summary = 0x7f0d016b;
	public static final int preferences_decode_Data_Matrix_title = 0x7f0d016c;
	public static final int preferences_decode_QR_summary = 0x7f0d016d;
	public static final int preferences_decode_QR_title = 0x7f0d016e;
	public static final int preferences_general_category_title = 0x7f0d016f;
	public static final int preferences_privacy_category_summary = 0x7f0d0170;
	public static final int preferences_privacy_category_title = 0x7f0d0171;
	public static final int preferences_privacy_incoming_call_summary = 0x7f0d0172;
	public static final int preferences_privacy_incoming_call_title = 0x7f0d0173;
	public static final int preferences_privacy_mms_summary = 0x7f0d0174;
	public static final int preferences_privacy_mms_title = 0x7f0d0175;
	public static final int preferences_privacy_outgoing_call_summary = 0x7f0d0176;
	public static final int preferences_privacy_outgoing_call_title = 0x7f0d0177;
	public static final int province = 0x7f0d0178;
	public static final int receive = 0x7f0d0179;
	public static final int recogResult1 = 0x7f0d017a;
	public static final int recogResult2 = 0x7f0d017b;
	public static final int recognized_failed = 0x7f0d017c;
	public static final int reg = 0x7f0d017d;
	public static final int register_as_weixin_app_sender = 0x7f0d017e;
	public static final int reset_btn_string = 0x7f0d017f;
	public static final int result_address_book = 0x7f0d0180;
	public static final int result_baoxiucard_barcode = 0x7f0d0181;
	public static final int result_create_contact = 0x7f0d0182;
	public static final int result_create_contact_failed = 0x7f0d0183;
	public static final int result_haier_barcode = 0x7f0d0184;
	public static final int result_mm_address_book = 0x7f0d0185;
	public static final int result_text = 0x7f0d0186;
	public static final int returnbutlog = 0x7f0d0187;
	public static final int saturday = 0x7f0d0188;
	/**
	 * This is a countdown label. If it is used as a format, the argument is the remaining count
	 * supplied by the caller.
	 */
	public static final int second_countdown = 0x7f0d0189;
	public static final int send = 0x7f0d018a;
	public static final int send_appdata = 0x7f0d018b;
	public static final int send_emoji = 0x7f0d018c;
	public static final int send_img = 0x7f0d018d;
	public static final int send_img_file_not_exist = 0x7f0d018e;
	public static final int send_music = 0x7f0d018f;
	public static final int send_pic = 0x7f0d0190;
	public static final int send_text = 0x7f0d0191;
	public static final int send_text_default = 0x7f0d0192;
	public static final int send_to_wx_title = 0x7f0d0193;
	public static final int send_video = 0x7f0d0194;
	public static final int send_webpage = 0x7f0d0195;
	/**
	 * Names such as serviceExtrance, wenesday and returnbutlog must be used exactly as written,
	 * because the constant name is the resource name in the XML.
	 */
	public static final int serviceExtrance = 0x7f0d0196;
	public static final int share_appdata_to_weixin = 0x7f0d0197;
	public static final int share_music_to_weixin = 0x7f0d0198;
	public static final int share_pic_to_weixin = 0x7f0d0199;
	public static final int share_text_default = 0x7f0d019a;
	public static final int share_text_to_weixin = 0x7f0d019b;
	public static final int share_url_to_weixin = 0x7f0d019c;
	public static final int share_video_to_weixin = 0x7f0d019d;
	public static final int show_from_wx_tip = 0x7f0d019e;
	public static final int show_from_wx_title = 0x7f0d019f;
	public static final int sms_text = 0x7f0d01a0;
	public static final int speak_tips = 0x7f0d01a1;
	public static final int start_speak = 0x7f0d01a2;
	public static final int status_downloading = 0x7f0d01a3;
	public static final int sunday = 0x7f0d01a4;
	public static final int takepic_btn_string = 0x7f0d01a5;
	public static final int tel_not_register = 0x7f0d01a6;
	public static final int text_account_new_tel = 0x7f0d01a7;
	public static final int text_account_pwd = 0x7f0d01a8;
	public static final int text_account_tel = 0x7f0d01a9;
	public static final int text_verification_code = 0x7f0d01aa;
	public static final int thursday = 0x7f0d01ab;
	public static final int title_activity_main_activity_v2 = 0x7f0d01ac;
	public static final int title_browser = 0x7f0d01ad;
	public static final int title_feedback = 0x7f0d01ae;
	public static final int title_idcard_detail = 0x7f0d01af;
	public static final int title_idcard_found = 0x7f0d01b0;
	public static final int title_modify_idcard = 0x7f0d01b1;
	public static final int title_modify_kaifapiao = 0x7f0d01b2;
	public static final int title_modify_mobile = 0x7f0d01b3;
	public static final int title_modify_password = 0x7f0d01b4;
	public static final int title_save_to_cloud = 0x7f0d01b5;
	public static final int title_scan_history = 0x7f0d01b6;
	public static final int title_set_address = 0x7f0d01b7;
	public static final int title_usage_help = 0x7f0d01b8;
	public static final int toast_autofocus_failure = 0x7f0d01b9;
	public static final int toast_please_retake = 0x7f0d01ba;
	public static final int tuesday = 0x7f0d01bb;
	public static final int unregister_from_weixin = 0x7f0d01bc;
	public static final int unsupport_auto_focus = 0x7f0d01bd;
	public static final int verify_password_null_tip = 0x7f0d01be;
	public static final int wenesday = 0x7f0d01bf;
	/**
	 * This is the last entry, at index 0x1c0 = 448, so the table holds 449 strings, indices 0
	 * through 448. The value is a configuration string read at run time through this id.
	 */
	public static final int wx_appid = 0x7f0d01c0;
}
