/*
 * Fixed integer identifiers for the card styles.
 */
package android.support.v7.cardview;

public final class R$style {
	
	public static final int CardView = 2131624072;
	public static final int CardView_Dark = 2131624073;
	public static final int CardView_Light;
	
	static  {
		  // Assigned at class initialization, not inlined.
		  CardView_Light = 2131624074;
	}
}
