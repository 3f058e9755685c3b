// Stand-in for com.dalbelia.lisence.Common of the OCR vendor's licence library (not served by any
// registry).
package com.dalbelia.lisence;

import android.os.Environment;

public class Common {

	public String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * The vendor's init files hold the device id encrypted with the vendor's scheme, which this
	 * stand-in does not have: nothing is decrypted, so no init file matches a device.
	 */
	public String getSrcPassword(String encrypted, String key) {
		return "";
	}
}
