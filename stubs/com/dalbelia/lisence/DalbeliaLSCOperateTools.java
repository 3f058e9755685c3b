// Stand-in for com.dalbelia.lisence.DalbeliaLSCOperateTools of the OCR vendor's licence library
// (not served by any registry). The vendor's signed licence format is not available, so no
// licence file is ever read as valid.
package com.dalbelia.lisence;

public class DalbeliaLSCOperateTools {

	/** Reads the licence file: nothing can be verified here, so it holds no licence. */
	public static DalbeliaLSCXMLInformation ReadAuthFile() {
		return new DalbeliaLSCXMLInformation();
	}

	/** Counts one use against the licence of a project type; there is no licence to count. */
	public static void ModifyNumberInAuthFileByProjectType(String projectType) {
	}
}
