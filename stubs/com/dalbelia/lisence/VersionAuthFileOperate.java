// Stand-in for com.dalbelia.lisence.VersionAuthFileOperate of the OCR vendor's licence library
// (not served by any registry). The vendor's signed version licence cannot be verified without the
// library, so every check is refused.
package com.dalbelia.lisence;

public class VersionAuthFileOperate {
	/** The refusal code: not 0 (granted) and not -10090 (expired, which callers let through). */
	static final int REFUSED = -10001;

	public int getVersionAuthFile(String path, String devCode, String projectType, String company,
			String machineCode) {
		return REFUSED;
	}

	public int verifyVersionAuthFile(String path, String key, String projectType, String company) {
		return REFUSED;
	}
}
