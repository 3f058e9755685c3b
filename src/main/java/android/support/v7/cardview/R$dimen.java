/*
 * Fixed integer identifiers for card dimensions.
 */
package android.support.v7.cardview;

public final class R$dimen {
	public static final int cardview_default_elevation = 2131361857;
	public static final int cardview_default_radius = 2131361858;
	public static final int cardview_compat_inset_shadow;
	
	static {
		  // Assigned at class initialization, so callers read it at runtime.
		  cardview_compat_inset_shadow = 2131361856;
	}
}
