// Stand-in for com.dalbelia.lisence.DalbeliaLSCXMLInformation of the OCR vendor's licence library
// (not served by any registry): the contents of a signed licence file.
package com.dalbelia.lisence;

public class DalbeliaLSCXMLInformation {
	public String anoString = "";
	public String snoString = "";
	public String deviceIdString = "";
	public String[] typeStrings = new String[0];
	public String[] duedateStrings = new String[0];
	public String[] sumStrings = new String[0];
}
