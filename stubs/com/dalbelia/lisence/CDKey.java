// Stand-in for com.dalbelia.lisence.CDKey of the OCR vendor's licence library (not served by any
// registry). The vendor's activation-code algorithm is not available, so no code is ever accepted.
package com.dalbelia.lisence;

public class CDKey {

	/** Whether an activation code belongs to a machine code and serial: always refused here. */
	public boolean checkjhm(String activationCode, String machineCode, String serial) {
		return false;
	}
}
