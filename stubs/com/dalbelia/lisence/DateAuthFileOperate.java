// Stand-in for com.dalbelia.lisence.DateAuthFileOperate of the OCR vendor's licence library (not
// served by any registry). The vendor's signed date licence (wtdate.lsc) cannot be verified without
// the library, so every check is refused, whatever file, key or date is given.
package com.dalbelia.lisence;

public class DateAuthFileOperate {
	/** The refusal code: not 0 (granted) and not -10090 (expired, which callers let through). */
	static final int REFUSED = -10001;

	/** Whether the file is in the new date-licence format; both formats are refused alike. */
	public static boolean judgeDateAuthFileBoolean(String path) {
		return true;
	}

	public int getDateAuth(String path, String devCode, String projectType, String machineCode) {
		return REFUSED;
	}

	public int getOldDateAuth(String path, String devCode, String machineCode) {
		return REFUSED;
	}

	/** The end date of the licence: there is none. */
	public String getEndDateString() {
		return "";
	}

	public int verifyDateAuthFile(String path, String key, String projectType) {
		return REFUSED;
	}

	public int verifyOldDateAuthFile(String path, String key) {
		return REFUSED;
	}
}
