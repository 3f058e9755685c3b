package com.jalrolor.app.card.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.database.AccountsTable;
import com.jalrolor.app.card.database.CardResolver;
import com.jalrolor.app.card.database.NameCardHolderTable;
import com.jalrolor.app.card.database.RosterTable;
import com.jalrolor.app.card.database.ScanHistoryTable;
import com.jalrolor.app.card.database.YmessageTable;
import com.alnorix.jalrolor.utils.HashUtils;
import com.alnorix.jalrolor.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current account: the accounts row marked default, loaded at start. Listeners are told
 * on the main thread when the account changes.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    final List<CardListener> listeners = new ArrayList<CardListener>();
    private Context context;
    private UserAccount account;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences(UserAccount.PREFS, 0);
    }

    public void init(Context context) {
        this.context = context;
        account = new UserAccount();
        Cursor c = context.getContentResolver().query(AccountsTable.accountsUri, UserAccount.columns,
                UserAccount.columns[4] + "=1", null, null);
        if (c != null) {
            if (c.moveToNext()) {
                account = UserAccount.fromCursor(c, prefs());
            }
            c.close();
        }
    }

    public boolean isLoggedIn() {
        return account.isValid();
    }

    /** The current account; an empty one when nobody is logged in. */
    public UserAccount getCurrentAccount() {
        return account;
    }

    public String getUuid() {
        return account.uuid;
    }

    /** The key that signs the user's requests. */
    public String getKey() {
        return HashUtils.hash(account.uuid + account.password);
    }

    public boolean hasIdCard() {
        return !TextUtils.isEmpty(account.name);
    }

    public boolean isCompanyAccount() {
        return account.type == 1;
    }

    public boolean isAdmin() {
        return account.admin;
    }

    /** Writes the account's row, as the default account; true when a row was written. */
    public boolean saveAccount(ContentResolver resolver, UserAccount userAccount) {
        if (userAccount.id > 0 && userAccount.update(resolver, userAccount.toContentValues()) > 0) {
            return true;
        }
        Uri uri = CardResolver.insertRecord(resolver, AccountsTable.accountsUri, userAccount.toContentValues());
        if (uri != null) {
            userAccount.id = Long.parseLong(uri.getLastPathSegment());
        }
        return uri != null;
    }

    void setCurrentAccount(UserAccount userAccount, boolean notify) {
        account = userAccount;
        if (notify) {
            MyApplication.getInstance().post(new ListenerNotifier(this, account));
        }
    }

    /** Signs out: the account's row and login values are removed. */
    public void clearAccount() {
        CardResolver.deleteRecord(context.getContentResolver(), AccountsTable.accountsUri, null, null);
        setCurrentAccount(new UserAccount(), true);
    }

    /**
     * Removes everything stored for accounts: rows, login values and the last login number, and
     * the rosters, card holder, messages, scan history and flags that belong to them.
     */
    public void clear() {
        ContentResolver resolver = context.getContentResolver();
        for (Uri uri : new Uri[] {RosterTable.daleiUri, RosterTable.xiaoleiUri, RosterTable.personUri,
                NameCardHolderTable.nameCardHolderUri, YmessageTable.ymessageUri, ScanHistoryTable.scanHistoryUri}) {
            CardResolver.deleteRecord(resolver, uri, null, null);
        }
        PreferenceHelper.getInstance().clear();
        clearAccount();
        prefs().edit().clear().commit();
    }

    public void setToken(String token) {
        account.token = token;
        prefs().edit().putString("token", token).commit();
    }

    public void setUid(String uid) {
        account.uuid = uid;
        prefs().edit().putString("uuid", uid).commit();
    }

    public void setLastLoginTel(String tel) {
        prefs().edit().putString("last_login_tel", tel).commit();
    }

    public void addListener(CardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CardListener listener) {
        listeners.remove(listener);
    }
}
