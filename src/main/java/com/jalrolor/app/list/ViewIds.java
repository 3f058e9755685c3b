/*
 * Maps view names to the int ids that findViewById takes; the refresh fragment reads
 * swipe_refresh_layout, scrollview, load_more_progressBar and load_more_text from here. Each field
 * is a compile-time constant that the Java compiler copies into readers, so readers must be
 * rebuilt when a value changes. Fields are sorted by name, but the values are not in that order.
 */
package com.jalrolor.app.list;

/**
 * Holds static constants only, read as ViewIds.name.
 */
public final class ViewIds {
	public static final int action_bar = 2131427413;
	public static final int action_bar_activity_content = 2131427328;
	public static final int action_bar_container = 2131427412;
	public static final int action_bar_root = 2131427408;
	public static final int action_bar_spinner = 2131427329;
	public static final int action_bar_subtitle = 2131427385;
	public static final int action_bar_title = 2131427384;
	public static final int action_context_bar = 2131427414;
	public static final int action_menu_divider = 2131427330;
	public static final int action_menu_presenter = 2131427331;
	public static final int action_mode_bar = 2131427410;
	public static final int action_mode_bar_stub = 2131427409;
	public static final int action_mode_close_button = 2131427386;
	public static final int activity_chooser_view_content = 2131427387;
	public static final int alertTitle = 2131427397;
	public static final int always = 2131427371;
	public static final int beginning = 2131427368;
	public static final int buttonPanel = 2131427403;
	public static final int checkbox = 2131427405;
	/**
	 * The cncom__ ids run one apart, 2131427333 to 2131427340, in field order.
	 */
	public static final int cncom__action_menu = 2131427333;
	public static final int cncom__actionmenu_imageButton = 2131427334;
	public static final int cncom__actionmenu_textButton = 2131427335;
	public static final int cncom__home = 2131427336;
	public static final int cncom__menu_icon = 2131427337;
	public static final int cncom__menu_title = 2131427338;
	public static final int cncom__subtitle = 2131427339;
	public static final int cncom__title = 2131427340;
	public static final int collapseActionView = 2131427372;
	public static final int contentPanel = 2131427398;
	public static final int custom = 2131427402;
	public static final int customPanel = 2131427401;
	public static final int decor_content_parent = 2131427411;
	public static final int default_activity_button = 2131427390;
	public static final int dialog = 2131427376;
	public static final int disableHome = 2131427361;
	public static final int dropdown = 2131427377;
	public static final int edit_query = 2131427415;
	public static final int end = 2131427369;
	public static final int expand_activities_button = 2131427388;
	public static final int expanded_menu = 2131427404;
	public static final int home = 2131427346;
	public static final int homeAsUp = 2131427362;
	public static final int icon = 2131427392;
	public static final int ifRoom = 2131427373;
	public static final int image = 2131427389;
	public static final int listMode = 2131427358;
	public static final int list_item = 2131427391;
	/**
	 * A view id, separate from the layout id LayoutIds.load_more_footer; the fragment inflates the
	 * footer by its layout id and never looks this one up.
	 */
	public static final int load_more_footer = 2131427591;
	/**
	 * Looked up in the inflated footer and cast to ProgressBar; setLoadingFooter shows it while a
	 * page loads and hides it otherwise.
	 */
	public static final int load_more_progressBar = 2131427592;
	/**
	 * Cast to TextView; setLoadingFooter writes non-empty text into it. Not the same value as
	 * StringIds.load_more_text.
	 */
	public static final int load_more_text = 2131427593;
	public static final int middle = 2131427370;
	public static final int multiply = 2131427379;
	public static final int never = 2131427374;
	public static final int none = 2131427363;
	public static final int normal = 2131427359;
	public static final int parentPanel = 2131427394;
	public static final int progress_circular = 2131427351;
	public static final int progress_horizontal = 2131427352;
	public static final int radio = 2131427407;
	public static final int screen = 2131427380;
	/**
	 * Differs from scrollview below only in the case of one letter and has a different value; the
	 * fragment's content view is looked up with the lowercase one.
	 */
	public static final int scrollView = 2131427399;
	/**
	 * Must name a ListView or GridView in the fragment's layout for the adapter to be attached.
	 */
	public static final int scrollview = 2131427570;
	public static final int search_badge = 2131427417;
	public static final int search_bar = 2131427416;
	public static final int search_button = 2131427418;
	public static final int search_close_btn = 2131427423;
	public static final int search_edit_frame = 2131427419;
	public static final int search_go_btn = 2131427425;
	public static final int search_mag_icon = 2131427420;
	public static final int search_plate = 2131427421;
	public static final int search_src_text = 2131427422;
	public static final int search_voice_btn = 2131427426;
	public static final int select_dialog_listview = 2131427427;
	public static final int shortcut = 2131427406;
	public static final int showCustom = 2131427364;
	public static final int showHome = 2131427365;
	public static final int showTitle = 2131427366;
	public static final int split_action_bar = 2131427356;
	public static final int src_atop = 2131427381;
	public static final int src_in = 2131427382;
	public static final int src_over = 2131427383;
	public static final int submit_area = 2131427424;
	/**
	 * Must name a SwipeRefreshLayout: onCreateView casts the found view to that type, so any other
	 * type throws ClassCastException there, and a missing view leaves null for the listener call
	 * that follows.
	 */
	public static final int swipe_refresh_layout = 2131427569;
	public static final int tabMode = 2131427360;
	public static final int textSpacerNoButtons = 2131427400;
	public static final int title = 2131427393;
	public static final int title_template = 2131427396;
	public static final int topPanel = 2131427395;
	public static final int up = 2131427357;
	public static final int update_layout = 2131427478;
	public static final int useLogo = 2131427367;
	public static final int withText = 2131427375;
	public static final int wrap_content = 2131427378;
}
