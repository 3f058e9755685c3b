package dalbelia.BusinessCard.android;

/**
 * What AuthBinder.authorize checks: a version licence file, else a date licence file, else the
 * serial number with its activation file and server.
 */
public class AuthParams
{
	public String serialNumber;
	public String dateFile;
	public String devCode;
	public String authFile;
	public String versionFile;
	public String serverUrl;
}
