// Stand-in for com.dalbelia.lisence.ProcedureAuthOperate of the OCR vendor's licence library (not
// served by any registry). Online activation needs the vendor's activation server, and activation
// files the vendor's format, neither of which is available, so activation is always refused.
package com.dalbelia.lisence;

import android.os.Environment;

public class ProcedureAuthOperate {
	/** The refusal code: not 0 (granted) and not -10090 (expired, which callers let through). */
	static final int REFUSED = -10001;

	/** Where the activation file of a project type is kept. */
	public String getOriginalAuthFilePathByProjectType(String projectType) {
		return Environment.getExternalStorageDirectory().getPath() + "/AndroidWT/wtauth"
				+ projectType + ".lsc";
	}

	/** The fields of an activation file: the vendor's format cannot be read, so all are empty. */
	public String[] readOriginalAuthFileContent(String path) {
		return new String[] { "", "", "", "" };
	}

	/** Activates the serial number online: refused. */
	public int getDalbeliaAuth(String projectType, String serialNumber, String authFile,
			String deviceId, String machineCode, String androidId, String simSerial,
			String serverUrl) {
		return REFUSED;
	}
}
