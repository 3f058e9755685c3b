/*
 * Content uri for the provider's history table.
 */
package com.jalrolor.app.card.database;

import android.net.Uri;

public class ScanHistoryTable extends CardResolver{
	public static final Uri scanHistoryUri = Uri.withAppendedPath(bjnoteUri, "scan_history");
}
