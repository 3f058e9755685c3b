/*
 * Three roster uris, which the provider maps to roster_dalei, roster_xiaolei and roster_person.
 * None is registered with a "/#" row form.
 */
package com.jalrolor.app.card.database;

import android.net.Uri;

public class RosterTable extends CardResolver {
	public static final Uri daleiUri = Uri.withAppendedPath(bjnoteUri, "roster/dalei");
	public static final Uri xiaoleiUri = Uri.withAppendedPath(bjnoteUri, "roster/xiaolei");
	public static final Uri personUri = Uri.withAppendedPath(bjnoteUri, "roster/person");
}
