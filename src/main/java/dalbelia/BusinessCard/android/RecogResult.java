/*
 * Holds one recognition outcome: status codes that default to -1, the engine version and a list of
 * field maps.
 */
package dalbelia.BusinessCard.android;

import java.util.ArrayList;

public class RecogResult {
	public int imageStatus=-1;
	//初始化状态
	public int serviceStatus=-1;
	public int authCode=-1;
	public String fileName="lpFileName";
	public String info="";
	//识别核心版本号
	public String version;
	//识别信息
	public ArrayList results;
}
