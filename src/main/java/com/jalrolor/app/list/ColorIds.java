/*
 * Maps color names to int resource ids for Android calls that take a color resource id, such as
 * the refresh spinner colors set in SwipeRefreshBaseFragment. Every field is a static final int
 * with a literal value, so it is a compile-time constant: the Java compiler copies the number into
 * each class that reads it, and a changed value here only takes effect once those readers are
 * recompiled as well.
 */
package com.jalrolor.app.list;

/**
 * Holds static constants only; readers use ColorIds.name and never need an instance.
 */
public final class ColorIds {
	/**
	 * Field order does not follow value order: this id is above the next field's, so never assume
	 * neighbouring names hold neighbouring ids. Every value in the class is distinct, and a new
	 * one must stay distinct or two names would resolve to the same color.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131296350;
	public static final int abc_background_cache_hint_selector_material_light = 2131296351;
	public static final int abc_input_method_navigation_guard = 2131296261;
	public static final int abc_primary_text_disable_only_material_dark = 2131296352;
	public static final int abc_primary_text_disable_only_material_light = 2131296353;
	public static final int abc_primary_text_material_dark = 2131296354;
	public static final int abc_primary_text_material_light = 2131296355;
	public static final int abc_search_url_text = 2131296356;
	public static final int abc_search_url_text_normal = 2131296262;
	public static final int abc_search_url_text_pressed = 2131296263;
	public static final int abc_search_url_text_selected = 2131296264;
	public static final int abc_secondary_text_material_dark = 2131296357;
	public static final int abc_secondary_text_material_light = 2131296358;
	public static final int accent_material_dark = 2131296265;
	public static final int accent_material_light = 2131296266;
	public static final int background_floating_material_dark = 2131296267;
	public static final int background_floating_material_light = 2131296268;
	public static final int background_material_dark = 2131296269;
	public static final int background_material_light = 2131296270;
	public static final int blk = 2131296271;
	public static final int bright_foreground_disabled_material_dark = 2131296273;
	public static final int bright_foreground_disabled_material_light = 2131296274;
	public static final int bright_foreground_inverse_material_dark = 2131296275;
	public static final int bright_foreground_inverse_material_light = 2131296276;
	public static final int bright_foreground_material_dark = 2131296277;
	public static final int bright_foreground_material_light = 2131296278;
	public static final int button_material_dark = 2131296279;
	public static final int button_material_light = 2131296280;
	public static final int dim_foreground_disabled_material_dark = 2131296287;
	public static final int dim_foreground_disabled_material_light = 2131296288;
	public static final int dim_foreground_material_dark = 2131296289;
	public static final int dim_foreground_material_light = 2131296290;
	public static final int highlighted_text_material_dark = 2131296291;
	public static final int highlighted_text_material_light = 2131296292;
	public static final int hint_foreground_material_dark = 2131296293;
	public static final int hint_foreground_material_light = 2131296294;
	/**
	 * First of the four ids SwipeRefreshBaseFragment.onCreateView passes to setColorScheme, so it
	 * is the first color the refresh spinner shows.
	 */
	public static final int holo_blue_bright = 2131296295;
	public static final int holo_blue_dark = 2131296296;
	public static final int holo_blue_light = 2131296297;
	public static final int holo_gray_bright = 2131296298;
	public static final int holo_gray_light = 2131296299;
	public static final int holo_green_dark = 2131296300;
	/**
	 * Second color handed to setColorScheme, after holo_blue_bright and before holo_orange_light.
	 */
	public static final int holo_green_light = 2131296301;
	public static final int holo_orange_dark = 2131296302;
	/**
	 * Third spinner color in that setColorScheme call.
	 */
	public static final int holo_orange_light = 2131296303;
	public static final int holo_purple = 2131296304;
	public static final int holo_red_dark = 2131296305;
	/**
	 * Fourth and last spinner color; an id here that names no color in the packaged resources
	 * would make that call throw Resources.NotFoundException.
	 */
	public static final int holo_red_light = 2131296306;
	public static final int link_text_material_dark = 2131296310;
	public static final int link_text_material_light = 2131296311;
	public static final int material_blue_grey_800 = 2131296312;
	public static final int material_blue_grey_900 = 2131296313;
	public static final int material_blue_grey_950 = 2131296314;
	public static final int material_deep_teal_200 = 2131296315;
	public static final int material_deep_teal_500 = 2131296316;
	public static final int primary_dark_material_dark = 2131296318;
	public static final int primary_dark_material_light = 2131296319;
	public static final int primary_material_dark = 2131296320;
	public static final int primary_material_light = 2131296321;
	public static final int primary_text_default_material_dark = 2131296323;
	public static final int primary_text_default_material_light = 2131296324;
	public static final int primary_text_disabled_material_dark = 2131296325;
	public static final int primary_text_disabled_material_light = 2131296326;
	public static final int ripple_material_dark = 2131296332;
	public static final int ripple_material_light = 2131296333;
	public static final int secondary_text_default_material_dark = 2131296334;
	public static final int secondary_text_default_material_light = 2131296335;
	public static final int secondary_text_disabled_material_dark = 2131296336;
	public static final int secondary_text_disabled_material_light = 2131296337;
	public static final int switch_thumb_disabled_material_dark = 2131296339;
	public static final int switch_thumb_disabled_material_light = 2131296340;
	/**
	 * This pair sits at the top of the value range while the neighbouring switch_thumb ids sit
	 * lower, another place where name order and id order differ.
	 */
	public static final int switch_thumb_material_dark = 2131296360;
	public static final int switch_thumb_material_light = 2131296361;
	public static final int switch_thumb_normal_material_dark = 2131296341;
	public static final int switch_thumb_normal_material_light = 2131296342;
	public static final int wt = 2131296349;
}
