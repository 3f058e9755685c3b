/*
 * Fixed integer identifiers for card background and shadow colors.
 */
package android.support.v7.cardview;

public final class R$color {
	public static final int cardview_dark_background = 2131296281;
	public static final int cardview_light_background = 2131296282;
	public static final int cardview_shadow_end_color;
	public static final int cardview_shadow_start_color;
	
	static {
		  // Static-block assignment keeps these two out of compile-time constant inlining.
		  cardview_shadow_start_color = 2131296284;
		  cardview_shadow_end_color = 2131296283;
	}
}
