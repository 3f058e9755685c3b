package dalbelia.BusinessCard.android;

/**
 * What BuCardBean hands to RecogServiceBinder: the licence to check (checkAuthority) and the
 * image to recognise (recognizeImage).
 */
public class AuthRequest
{
	public String imagePath;
	public boolean needVersion;
	public String serialNumber;
	public String authFile;
	public boolean cutImage;
	public String authKey;
	public String versionFilePath;
	public String dateFilePath;
}
