/*
 * Maps layout names to the int resource ids that LayoutInflater.inflate takes. As in the other id
 * classes, each value is a compile-time constant copied into readers at compile time, so edits
 * need those readers rebuilt. Here the values rise in step with the alphabetical field order,
 * though with gaps between some neighbours.
 */
package com.jalrolor.app.list;

public final class LayoutIds {
	public static final int abc_action_bar_title_item = 2130903040;
	public static final int abc_action_bar_up_container = 2130903041;
	public static final int abc_action_bar_view_list_nav_layout = 2130903042;
	public static final int abc_action_menu_item_layout = 2130903043;
	public static final int abc_action_menu_layout = 2130903044;
	public static final int abc_action_mode_bar = 2130903045;
	public static final int abc_action_mode_close_item_material = 2130903046;
	public static final int abc_activity_chooser_view = 2130903047;
	public static final int abc_activity_chooser_view_list_item = 2130903048;
	public static final int abc_alert_dialog_material = 2130903049;
	public static final int abc_dialog_title_material = 2130903050;
	public static final int abc_expanded_menu_layout = 2130903051;
	public static final int abc_list_menu_item_checkbox = 2130903052;
	public static final int abc_list_menu_item_icon = 2130903053;
	public static final int abc_list_menu_item_layout = 2130903054;
	public static final int abc_list_menu_item_radio = 2130903055;
	public static final int abc_popup_menu_item_layout = 2130903056;
	public static final int abc_screen_content_include = 2130903057;
	public static final int abc_screen_simple = 2130903058;
	public static final int abc_screen_simple_overlay_action_mode = 2130903059;
	public static final int abc_screen_toolbar = 2130903060;
	public static final int abc_search_dropdown_item_icons_2line = 2130903061;
	public static final int abc_search_view = 2130903062;
	public static final int abc_select_dialog_material = 2130903063;
	public static final int abc_simple_dropdown_hint = 2130903064;
	public static final int activity_login_or_update_layout = 2130903075;
	public static final int dialog_use_mobile_confirm = 2130903090;
	public static final int list_menu_item_view = 2130903107;
	/**
	 * Inflated by SwipeRefreshBaseFragment.addLoadMoreFooter as the list footer; it must hold
	 * views with ViewIds.load_more_progressBar and ViewIds.load_more_text, which are cast to
	 * ProgressBar and TextView.
	 */
	public static final int load_more_footer = 2130903108;
	public static final int select_dialog_item_material = 2130903113;
	public static final int select_dialog_multichoice_material = 2130903114;
	public static final int select_dialog_singlechoice_material = 2130903115;
	public static final int support_simple_spinner_dropdown_item = 2130903117;
	/**
	 * Default returned by getLayoutId; the fragment casts the view with
	 * ViewIds.swipe_refresh_layout in it to SwipeRefreshLayout and also reads ViewIds.scrollview
	 * and android.R.id.empty.
	 */
	public static final int swipe_refresh_layout_base = 2130903118;
}
