package com.jalrolor.app.card;

/**
 * Layout resource IDs, type 0x03. Pass them to setContentView or LayoutInflater.inflate. Each name
 * is the file name of a layout, and renaming the file renames the constant.
 */
public final class R$layout {
    /**
     * Entries prefixed abc_ belong to the appcompat library but are given IDs in this app's
     * package (0x7f). The app's own layouts follow after them in name order, for example
     * activity_about_app at 0x7f030019 (entry 25).
     */
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_list_item = 0x7f030008;
    public static final int abc_alert_dialog_material = 0x7f030009;
    public static final int abc_dialog_title_material = 0x7f03000a;
    public static final int abc_expanded_menu_layout = 0x7f03000b;
    public static final int abc_list_menu_item_checkbox = 0x7f03000c;
    public static final int abc_list_menu_item_icon = 0x7f03000d;
    public static final int abc_list_menu_item_layout = 0x7f03000e;
    public static final int abc_list_menu_item_radio = 0x7f03000f;
    public static final int abc_popup_menu_item_layout = 0x7f030010;
    public static final int abc_screen_content_include = 0x7f030011;
    public static final int abc_screen_simple = 0x7f030012;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030013;
    public static final int abc_screen_toolbar = 0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030015;
    public static final int abc_search_view = 0x7f030016;
    public static final int abc_select_dialog_material = 0x7f030017;
    public static final int abc_simple_dropdown_hint = 0x7f030018;
    public static final int activity_about_app = 0x7f030019;
    public static final int activity_base_drawer_layout = 0x7f03001a;
    public static final int activity_browser = 0x7f03001b;
    public static final int activity_changeidcard_apply_list_item = 0x7f03001c;
    public static final int activity_changeidcard_list_item = 0x7f03001d;
    public static final int activity_history = 0x7f03001e;
    public static final int activity_home_object_picker = 0x7f03001f;
    public static final int activity_idcard_detail = 0x7f030020;
    public static final int activity_idcard_find = 0x7f030021;
    public static final int activity_login = 0x7f030022;
    public static final int activity_login_or_update_layout = 0x7f030023;
    public static final int activity_main_activity_v2 = 0x7f030024;
    public static final int activity_modify_idcard = 0x7f030025;
    public static final int activity_modify_kaifapiao = 0x7f030026;
    public static final int activity_modify_mobile = 0x7f030027;
    public static final int activity_name_card_holder = 0x7f030028;
    public static final int activity_ocr_find_idcard = 0x7f030029;
    public static final int activity_register = 0x7f03002a;
    public static final int activity_roster = 0x7f03002b;
    public static final int activity_update = 0x7f03002c;
    public static final int activity_welcome = 0x7f03002d;
    public static final int ads = 0x7f03002e;
    public static final int bucardbean = 0x7f03002f;
    /**
     * Layout content_frame (0x7f030031) and view ID content_frame (0x7f0b00c9) share a name but
     * belong to different types. They are not interchangeable.
     */
    public static final int capture = 0x7f030030;
    public static final int content_frame = 0x7f030031;
    public static final int dialog_use_mobile_confirm = 0x7f030032;
    public static final int fragment_homepage = 0x7f030033;
    public static final int fragment_idcard = 0x7f030034;
    public static final int fragment_main = 0x7f030035;
    public static final int fragment_main_activity_v2 = 0x7f030036;
    public static final int fragment_navigation_drawer = 0x7f030037;
    public static final int fragment_roster = 0x7f030038;
    public static final int fragment_roster_dalei_item = 0x7f030039;
    public static final int fragment_roster_person = 0x7f03003a;
    public static final int fragment_roster_person_gridview_item = 0x7f03003b;
    public static final int fragment_roster_xiaolei_item = 0x7f03003c;
    public static final int fragment_swipe_refresh_layout_roster = 0x7f03003d;
    public static final int history_list_item = 0x7f03003e;
    public static final int homeobjectview_grid_item = 0x7f03003f;
    public static final int homeobjectview_popupwindow = 0x7f030040;
    public static final int idcard_kaifapiao_layout = 0x7f030041;
    public static final int idcard_qrcode_layout = 0x7f030042;
    public static final int list_menu_item_view = 0x7f030043;
    public static final int load_more_footer = 0x7f030044;
    public static final int name_card_holder_item = 0x7f030045;
    public static final int need_login_layout = 0x7f030046;
    public static final int progress_layout_vertical = 0x7f030047;
    public static final int pull_to_refresh_page_activity = 0x7f030048;
    public static final int select_dialog_item_material = 0x7f030049;
    public static final int select_dialog_multichoice_material = 0x7f03004a;
    public static final int select_dialog_singlechoice_material = 0x7f03004b;
    public static final int setting_preference_password = 0x7f03004c;
    public static final int support_simple_spinner_dropdown_item = 0x7f03004d;
    public static final int swipe_refresh_layout_base = 0x7f03004e;
    public static final int text_view_transitions_activity = 0x7f03004f;
    public static final int title_center = 0x7f030050;
    public static final int toolbar_header_view = 0x7f030051;
    public static final int dalbelia_camera = 0x7f030052;
}
