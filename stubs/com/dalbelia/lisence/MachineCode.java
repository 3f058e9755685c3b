// Stand-in for com.dalbelia.lisence.MachineCode of the OCR vendor's licence library (not served by
// any registry). It derives the device's machine code, the key a licence file is issued for.
package com.dalbelia.lisence;

import java.security.MessageDigest;

public class MachineCode {

	/** A digest of the version and the device's ids; the same device always gets the same code. */
	public String MachineNO(String version, String deviceId, String androidId, String simSerial) {
		String text = version + "|" + deviceId + "|" + androidId + "|" + simSerial;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder code = new StringBuilder();
			for (byte b : digest) {
				code.append(String.format("%02X", b & 0xff));
			}
			return code.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
