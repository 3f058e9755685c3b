/*
 * Maps string names to int resource ids for lookups such as getString or setText with an id. Each
 * field is a compile-time constant, so readers get the number copied in at compile time and must
 * be rebuilt when a value changes. Blank lines split the fields into three groups; the first and
 * last group each end with fields that break both name and value order.
 */
package com.jalrolor.app.list;

/**
 * Holds static constants only, read as StringIds.name without an instance.
 */
public final class StringIds {
	
	public static final int app_name = 2131558432;
	public static final int app_update_error_md5 = 2131558443;
	public static final int button_close = 2131558460;
	public static final int call_text = 2131558491;
	public static final int friday = 2131558552;
	public static final int menu_capture = 2131558629;
	public static final int monday = 2131558667;
	public static final int sms_text = 2131558816;
	public static final int sunday = 2131558820;
	public static final int thursday = 2131558827;
	public static final int tuesday = 2131558843;
	public static final int wenesday = 2131558847;
	/**
	 * Placed after wenesday although its id is lower than sunday's; look fields up by name, not by
	 * position.
	 */
	public static final int saturday = 2131558792;
	
	/**
	 * These ids run one apart in field order, unlike the groups around them.
	 */
	public static final int abc_action_bar_home_description = 2131558404;
	public static final int abc_action_bar_home_description_format = 2131558405;
	public static final int abc_action_bar_home_subtitle_description_format = 2131558406;
	public static final int abc_action_bar_up_description = 2131558407;
	public static final int abc_action_menu_overflow_description = 2131558408;
	public static final int abc_action_mode_done = 2131558409;
	public static final int abc_activity_chooser_view_see_all = 2131558410;
	public static final int abc_activitychooserview_choose_application = 2131558411;
	public static final int abc_search_hint = 2131558412;
	public static final int abc_searchview_description_clear = 2131558413;
	public static final int abc_searchview_description_query = 2131558414;
	public static final int abc_searchview_description_search = 2131558415;
	public static final int abc_searchview_description_submit = 2131558416;
	public static final int abc_searchview_description_voice = 2131558417;
	public static final int abc_shareactionprovider_share_with = 2131558418;
	public static final int abc_shareactionprovider_share_with_application = 2131558419;
	public static final int abc_toolbar_collapse_description = 2131558420;
	
	/**
	 * Alphabetical and rising in value from here to msg_unsupport_operation; the last five fields
	 * break that order.
	 */
	public static final int dialog_no_network_message = 2131558503;
	public static final int dialog_no_network_title = 2131558504;
	public static final int dialog_use_mobile_checkbox = 2131558508;
	public static final int dialog_use_mobile_message = 2131558509;
	public static final int dialog_use_mobile_title = 2131558510;
	public static final int module_name = 2131558665;
	public static final int msg_app_release_size = 2131558669;
	public static final int msg_app_release_time = 2131558670;
	public static final int msg_app_releasenote = 2131558671;
	public static final int msg_camera_framework_bug = 2131558672;
	public static final int msg_empty_text = 2131558688;
	public static final int msg_gernal_network_error = 2131558695;
	public static final int msg_intent_failed = 2131558708;
	public static final int msg_network_error_client_protocol_exception = 2131558717;
	public static final int msg_network_error_for_receive = 2131558718;
	public static final int msg_network_error_statue = 2131558719;
	public static final int msg_nomore_for_receive = 2131558724;
	public static final int msg_nonew_for_receive = 2131558725;
	public static final int msg_op_canceled = 2131558727;
	public static final int msg_op_failed = 2131558728;
	public static final int msg_op_successed = 2131558729;
	public static final int msg_progressdialog_wait = 2131558730;
	public static final int msg_sd_unavailable = 2131558736;
	public static final int msg_unsupport_operation = 2131558743;
	/**
	 * A string id, not the view id of the same name in ViewIds; both are plain ints, so passing
	 * one where the other is expected compiles but looks up the wrong kind of resource.
	 */
	public static final int load_more_text = 2131558625;
	public static final int format_network_exception = 2131558546;
	public static final int menu_picture_camera = 2131558646;
	public static final int menu_picture_gallery = 2131558647;
	public static final int menu_preview = 2131558648;
}
