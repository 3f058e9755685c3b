/*
 * Moves the signed-in user's own card between three forms: the login server's JSON answer, one row
 * of the accounts table, and a few preference values. fillFromJson takes the shared card fields
 * from an IdCard parsed from the answer, then the login-only ones; saveToPrefs keeps token,
 * secret, type and admin, which have no column. toContentValues and fromCursor write and read the
 * row by the index order of columns. fromCursor restores the preference values only when the row's
 * uuid matches the stored one. Column 9 holds either address or addressStreet, chosen by whether
 * adminCode is empty.
 */
package com.jalrolor.app.card.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.database.AccountsTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's account and own card: one row of the accounts table, plus the login
 * values that have no column there (token, secret, account type, admin), kept in preferences.
 */
public class UserAccount extends IdCard {
    /** The accounts table's columns, in table order. */
    public static final String[] columns = new String[] {
            "_id", "uid", "tel", "password", "isDefault", "avator", "name", "title", "org", "workaddress",
            "mm", "email", "phone", "web", "bill_info", "admincode", "fax", "self_introduce", "self_bg_img", "date"};
    static final String PREFS = "account";

    /**
     * Kept in column 3 only; fillFromJson never sets it, so a login answer leaves the password
     * already on the object.
     */
    public String password = "";
    public String token = "";
    public String secret = "";
    public String note = "";
    public String bgImage = "";
    /** The invoice details as JSON: org, bank_card, bank_name, address, taxno, phone. */
    public String invoiceData = "";
    /** 1 for a company account. */
    public int type;
    /**
     * True only when the login answer's admin field is 1; kept in preferences, not in the table.
     */
    public boolean admin;

    /** Fills the account from the login answer's data. */
    public static void fillFromJson(JSONObject data, UserAccount account) throws JSONException {
        // IdCard parses the fields every card shares, and copying them one by one leaves this
        // account's own fields, such as id and password, as they were.
        IdCard card = new IdCard(data);
        account.name = card.name;
        account.tel = card.tel;
        account.phone = card.phone;
        account.fax = card.fax;
        account.pinCode = card.pinCode;
        account.email = card.email;
        account.title = card.title;
        account.organization = card.organization;
        account.website = card.website;
        account.avatar = card.avatar;
        account.adminCode = card.adminCode;
        account.address = card.address;
        account.addressStreet = card.addressStreet;
        // getString throws JSONException when uuid is absent, while the opt calls below fall back
        // to "" or 0.
        account.uuid = data.getString("uuid");
        account.token = data.optString("token");
        account.secret = data.optString("secret");
        account.note = data.optString("note");
        account.bgImage = data.optString("bgimg");
        JSONObject invoice = data.optJSONObject("fapiao");
        // A missing or non-object fapiao gives "", which getExtras turns into an empty JSON
        // object.
        account.invoiceData = invoice != null ? invoice.toString() : "";
        account.type = data.optInt("type");
        account.admin = data.optInt("admin") == 1;
    }

    /** Keeps the values that have no column; commit writes at once, else in the background. */
    public static void saveToPrefs(UserAccount account, boolean commit) {
        // Writes to the same preferences that fromCursor reads back; only one uuid's values are
        // held at a time.
        SharedPreferences.Editor editor = AccountManager.getInstance().prefs().edit()
                .putString("uuid", account.uuid).putString("token", account.token)
                .putString("secret", account.secret).putInt("type", account.type)
                .putBoolean("admin", account.admin);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** Makes the account the current one; with notify, the account's listeners are told. */
    public static void save(UserAccount account, boolean notify) {
        AccountManager.getInstance().setCurrentAccount(account, notify);
    }

    /**
     * Expects the cursor's columns in the order of columns, e.g. a query with that array as
     * projection; isDefault (4) and date (19) are not read.
     */
    static UserAccount fromCursor(Cursor c, SharedPreferences prefs) {
        UserAccount account = new UserAccount();
        account.id = c.getLong(0);
        account.uuid = c.getString(1);
        account.tel = c.getString(2);
        account.password = c.getString(3);
        account.avatar = c.getString(5);
        account.name = c.getString(6);
        account.title = c.getString(7);
        account.organization = c.getString(8);
        account.pinCode = c.getString(10);
        account.email = c.getString(11);
        account.phone = c.getString(12);
        account.website = c.getString(13);
        account.invoiceData = c.getString(14);
        account.adminCode = c.getString(15);
        account.fax = c.getString(16);
        account.note = c.getString(17);
        account.bgImage = c.getString(18);
        // Relies on adminCode from column 15 being read first; toContentValues picks which field
        // to write to column 9 by the same test.
        if (TextUtils.isEmpty(account.adminCode)) {
            account.address = c.getString(9);
        } else {
            account.addressStreet = c.getString(9);
        }
        // Another account's row keeps empty token and secret, type 0 and admin false.
        if (account.uuid.equals(prefs.getString("uuid", null))) {
            account.token = prefs.getString("token", "");
            account.secret = prefs.getString("secret", "");
            account.type = prefs.getInt("type", 0);
            account.admin = prefs.getBoolean("admin", false);
        }
        return account;
    }

    /**
     * Leaves _id out, always marks the row as default with 1, and stamps date as the current
     * milliseconds written as text, e.g. "1700000000123".
     */
    ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(columns[1], uuid);
        values.put(columns[2], tel);
        values.put(columns[3], password);
        values.put(columns[4], 1);
        values.put(columns[5], avatar);
        values.put(columns[6], name);
        values.put(columns[7], title);
        values.put(columns[8], organization);
        values.put(columns[9], TextUtils.isEmpty(adminCode) ? address : addressStreet);
        values.put(columns[10], pinCode);
        values.put(columns[11], email);
        values.put(columns[12], phone);
        values.put(columns[13], website);
        values.put(columns[14], invoiceData);
        values.put(columns[15], adminCode);
        values.put(columns[16], fax);
        values.put(columns[17], note);
        values.put(columns[18], bgImage);
        values.put(columns[19], String.valueOf(System.currentTimeMillis()));
        return values;
    }

    /** Updates the given columns of this account's row. */
    public int update(ContentResolver resolver, ContentValues values) {
        // Matches the row by _id, so id must already be set, as fromCursor does; returns how many
        // rows changed.
        return resolver.update(AccountsTable.accountsUri, values, columns[0] + "=?", new String[] {String.valueOf(id)});
    }

    public boolean isValid() {
        // fillFromJson either sets uuid or throws, so an account filled from a login answer
        // passes.
        return !TextUtils.isEmpty(uuid);
    }

    /** The server has given the account its member number. */
    public boolean isComplete() {
        return !TextUtils.isEmpty(pinCode);
    }

    public String getDisplayName(Context context) {
        // Falls back to the phone number when name is empty.
        return TextUtils.isEmpty(name) ? tel : name;
    }

    /** The text sent by SMS: name and the card page. */
    public String getShareText(Context context) {
        // The card link is built from pinCode, the value isComplete checks.
        return context.getString(R.string.format_send_idcard_sms, getDisplayName(context), ServerUrls.getCdnUrl(pinCode));
    }

    /** The line shown under a shared card: title and company. */
    public String getShareDesc(Context context) {
        return context.getString(R.string.format_send_idcard_wx, title, organization);
    }

    public JSONObject getExtras() {
        try {
            // Gives an empty object when invoiceData is empty or not valid JSON, so callers always
            // get an object.
            return new JSONObject(TextUtils.isEmpty(invoiceData) ? "{}" : invoiceData);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
