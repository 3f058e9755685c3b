// Stand-in for com.dalbelia.lisence.DeviceFP of the OCR vendor's licence library (not served by
// any registry): the device fingerprint handed to the recognition engine.
package com.dalbelia.lisence;

public class DeviceFP {
	public String deviceid;
}
