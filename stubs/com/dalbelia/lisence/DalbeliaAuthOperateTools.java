// Stand-in for com.dalbelia.lisence.DalbeliaAuthOperateTools of the OCR vendor's licence library
// (not served by any registry). No licence can be verified, so every check is refused.
package com.dalbelia.lisence;

public class DalbeliaAuthOperateTools {
	/** The refusal code: not 0 (granted) and not -10090 (expired, which callers let through). */
	static final int REFUSED = -10001;

	/** Checks the licensed types, due dates and counts against a project type: refused. */
	public static int accordTypeDateNumber(String projectType, String[] types, String[] dueDates,
			String[] sums) {
		return REFUSED;
	}
}
