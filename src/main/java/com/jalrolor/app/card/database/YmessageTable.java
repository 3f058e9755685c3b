/*
 * Message table uri and its column list. The array is public and non-final, so any caller can
 * reassign or change it.
 */
package com.jalrolor.app.card.database;

import android.net.Uri;

public class YmessageTable extends CardResolver {
	public static final Uri ymessageUri = Uri.withAppendedPath(bjnoteUri, "ymessage");

	public static String[] ymessageColumns = new String[]{
		"_id",
		"msg_id",
		"title",
		"text",
		"activity",
		"url",
		"custom",
		"raw_json",
		"date",
		"category",
		"service_time",
		"data1"
	};
}
