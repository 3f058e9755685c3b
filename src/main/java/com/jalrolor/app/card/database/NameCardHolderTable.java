/*
 * Content uri for the provider's namecardholder table and its "/#" row form.
 */
package com.jalrolor.app.card.database;

import android.net.Uri;

public class NameCardHolderTable extends CardResolver{
    public static final Uri nameCardHolderUri = Uri.withAppendedPath(bjnoteUri, "namecardholder");

}
