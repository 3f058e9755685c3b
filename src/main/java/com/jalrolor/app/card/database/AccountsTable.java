/*
 * Content uri for the provider's accounts table.
 */
package com.jalrolor.app.card.database;

import android.net.Uri;

public class AccountsTable extends CardResolver {
    public static final Uri accountsUri = Uri.withAppendedPath(bjnoteUri, "accounts");



}
