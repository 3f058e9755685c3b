package com.jalrolor.app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.alnorix.jalrolor.service.TimeService;
import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.database.AccountsTable;
import com.jalrolor.app.card.database.NameCardHolderTable;
import com.jalrolor.app.card.database.RosterTable;
import com.jalrolor.app.card.database.ScanHistoryTable;
import com.jalrolor.app.card.database.YmessageTable;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** Jobs 2-8 and 10: register, log in, find password, change mobile and password, clear, help. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Taken from the harness; tests seed accounts and read sent codes, account data and queries
     * through it.
     */
    private StandInServer server;
    private Application app;
    private MainActivityV2 main;

    /**
     * The TimeService binder is registered before the main screen launches, so any bindService for
     * that component made during startup is answered with the real service's binder.
     */
    @Before
    public void setUp() {
        server = AppHarness.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimeService.class),
                Robolectric.buildService(TimeService.class).create().get().onBind(null));
        main = (MainActivityV2) AppHarness.launch();
    }

    /**
     * Appends eight zero-padded random digits to 139, giving an 11-digit number; for example a
     * random value of 0.00123 becomes 123000 and then 13900123000. This keeps each test's number
     * apart from ones already registered on the server.
     */
    private static String newMobile() {
        return "139" + String.format("%08d", (long) (Math.random() * 1e8));
    }

    /**
     * Throws ClassCastException if the view is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads a button's label, which the send-code buttons use to show their countdown.
     */
    private static String text(Activity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    /** Clicks an item of the main screen's menus and starts the screen it opens. */
    private Activity openFromMenu(int itemId) {
        // The click only records a started intent; the harness takes it and builds the screen, so
        // the caller gets a running activity.
        shadowOf(main).clickMenuItem(itemId);
        return AppHarness.start(AppHarness.nextStarted());
    }

    private Activity clickAndOpen(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return AppHarness.start(AppHarness.nextStarted());
    }

    /**
     * Moves the paused main looper's clock forward, running delayed posts such as the
     * once-a-second countdown ticks.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The latest alert that answers the user, not the task's "please wait" dialog. */
    private static AlertDialog waitForDialog() {
        // A ProgressDialog is itself an AlertDialog, so the wait also has to check the type;
        // otherwise it would return the busy indicator shown during a request.
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Encodes the first account row as tel/password in one string, so a single assertion checks
     * both columns; it returns null when no row is stored.
     */
    private String storedTel() {
        try (Cursor c = app.getContentResolver().query(AccountsTable.accountsUri, new String[] {"tel", "password"},
                null, null, null)) {
            return c.moveToFirst() ? c.getString(0) + "/" + c.getString(1) : null;
        }
    }

    /**
     * Registers a fresh number and follows the flow to the main screen's tabs, then checks that
     * the send-code countdown finishes independently.
     */
    @Test
    public void newNumberGetsCodeWithCountdownRegistersAndLandsInTabs() {
        String tel = newMobile();
        Activity register = clickAndOpen(openFromMenu(R.id.menu_account), R.id.button_register);
        type(register, R.id.phone_num, tel);
        type(register, R.id.password, "pw1");
        register.findViewById(R.id.send_code_btn).performClick();
        // The button is disabled once the server has answered and the countdown has begun.
        AppHarness.waitFor(() -> !register.findViewById(R.id.send_code_btn).isEnabled());
        assertEquals("Resend (60)", text(register, R.id.send_code_btn));
        // One simulated second moves the label from 60 to 59, showing one tick per second.
        idleFor(1);
        assertEquals("Resend (59)", text(register, R.id.send_code_btn));

        type(register, R.id.code, server.lastCode(tel));
        register.findViewById(R.id.register_btn).performClick();
        // Registration opens the login dialog for a result; the wait uses peek so the started
        // intent is still there for the get on the next step.
        AppHarness.waitFor(() -> LoginOrUpdateAccountDialog.class.getName().equals(
                shadowOf(register).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent loginIntent = shadowOf(register).getNextStartedActivityForResult().intent;
        Activity dialog = AppHarness.start(loginIntent);
        AppHarness.waitFor(dialog::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // Feeds the dialog's result back into the register screen as the platform would, which
        // triggers the success toast and the start of the tabbed main screen.
        shadowOf(register).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertTrue(AppHarness.toastShown(app.getString(R.string.msg_register_successfully)));
        MainActivityV2 tabs = (MainActivityV2) AppHarness.start(AppHarness.nextStarted());
        assertEquals(4, tabs.getSupportActionBar().getTabCount());
        assertEquals(tel + "/pw1", storedTel());
        assertTrue(AccountManager.getInstance().isLoggedIn());

        // Together with the earlier second, this makes 61 seconds, past the 60-second countdown,
        // so the button is enabled again and shows its original label.
        idleFor(60);
        assertTrue(register.findViewById(R.id.send_code_btn).isEnabled());
        assertEquals(app.getString(R.string.send_code), text(register, R.id.send_code_btn));
    }

    /**
     * An already registered number gets no code and no countdown; the register attempt then offers
     * the login screen pre-filled with that number.
     */
    @Test
    public void takenNumberIsRefusedACodeAndOfferedTheLogin() throws Exception {
        String tel = newMobile();
        server.register(tel, "pw", 0);
        Activity register = clickAndOpen(openFromMenu(R.id.menu_account), R.id.button_register);
        type(register, R.id.phone_num, tel);
        type(register, R.id.password, "pw1");
        // Register pressed with no code typed is refused with a toast.
        register.findViewById(R.id.register_btn).performClick();
        assertTrue(AppHarness.toastShown(app.getString(R.string.msg_verification_code_not_input)));

        register.findViewById(R.id.send_code_btn).performClick();
        AppHarness.waitFor(() -> AppHarness.latestToast().contains("already registered"));
        assertTrue(register.findViewById(R.id.send_code_btn).isEnabled());

        // Any code is enough here, because the server refuses the number before the code matters.
        type(register, R.id.code, "123456");
        register.findViewById(R.id.register_btn).performClick();
        AlertDialog dialog = waitForDialog();
        assertTrue(message(dialog).contains("already registered"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted at the current time, so the positive button's start of the login
        // screen has happened before it is read.
        idleFor(0);
        Activity login = AppHarness.start(AppHarness.nextStarted());
        assertTrue(register.isFinishing());
        assertEquals(tel, ((EditText) login.findViewById(R.id.tel)).getText().toString());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    /**
     * Login with an empty password starts nothing; a wrong password shows the server's text and
     * stores nothing; the right password stores the account.
     */
    @Test
    public void loginRefusesAWrongPasswordWithTheServersMessage() throws Exception {
        String tel = newMobile();
        server.register(tel, "right", 0);
        Activity login = openFromMenu(R.id.menu_account);
        type(login, R.id.tel, tel);
        login.findViewById(R.id.button_login).performClick();
        assertTrue(AppHarness.toastShown(app.getString(R.string.msg_not_more_input)));
        assertNull(AppHarness.nextStarted());

        // The harness login returns the login screen's result code.
        assertEquals(Activity.RESULT_CANCELED, AppHarness.login(tel, "wrong"));
        assertTrue(AppHarness.toastShown("Wrong mobile number or password."));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(storedTel());

        assertEquals(Activity.RESULT_OK, AppHarness.login(tel, "right"));
        assertEquals(tel, AccountManager.getInstance().getCurrentAccount().tel);
        assertEquals(tel + "/right", storedTel());
    }

    /**
     * Find-password checks for an empty number locally, then shows the server's answer in a dialog
     * for both a known and an unknown number.
     */
    @Test
    public void findPasswordShowsTheServersAnswer() throws Exception {
        String tel = newMobile();
        server.register(tel, "pw", 0);
        Activity login = openFromMenu(R.id.menu_account);
        login.findViewById(R.id.button_find_password).performClick();
        assertTrue(AppHarness.toastShown(app.getString(R.string.msg_input_tel_when_find_password)));

        type(login, R.id.tel, tel);
        login.findViewById(R.id.button_find_password).performClick();
        // The wait keys on the message text, so a busy dialog shown first does not end it.
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message(ShadowAlertDialog.getLatestAlertDialog()).contains("SMS"));
        assertEquals("Your password has been sent to " + tel + " by SMS.", message(ShadowAlertDialog.getLatestAlertDialog()));

        type(login, R.id.tel, newMobile());
        login.findViewById(R.id.button_find_password).performClick();
        // The previous SMS dialog stays the latest until the new answer appears, so the prefix
        // tells the two apart.
        AppHarness.waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("No account"));
    }

    /**
     * A wrong code leaves the server and the screen unchanged; the right code updates the server,
     * AccountManager and the stored row while keeping the password.
     */
    @Test
    public void changeMobileStoresTheNewNumber() throws Exception {
        String tel = newMobile();
        String uuid = server.register(tel, "pw", 0);
        assertEquals(Activity.RESULT_OK, AppHarness.login(tel, "pw"));
        Activity modify = clickAndOpen(openFromMenu(R.id.menu_settings), R.id.preference_account_tel);
        String newTel = newMobile();
        type(modify, R.id.tel_input, newTel);
        modify.findViewById(R.id.button_get_verification_code).performClick();
        AppHarness.waitFor(() -> !modify.findViewById(R.id.button_get_verification_code).isEnabled());
        assertEquals("Resend (60)", text(modify, R.id.button_get_verification_code));
        // Asking for a code alone does not change the stored number.
        assertEquals(tel + "/pw", storedTel());

        type(modify, R.id.verification_code_input, "12345");
        modify.findViewById(R.id.button_next).performClick();
        AppHarness.waitFor(() -> AppHarness.latestToast().startsWith("Wrong verification code"));
        assertFalse(modify.isFinishing());
        assertEquals(tel, server.accountData(uuid).getString("mobile"));

        type(modify, R.id.verification_code_input, server.lastCode(newTel));
        modify.findViewById(R.id.button_next).performClick();
        AppHarness.waitFor(modify::isFinishing);
        assertTrue(AppHarness.toastShown(app.getString(R.string.msg_op_successed)));
        assertEquals(newTel, server.accountData(uuid).getString("mobile"));
        assertEquals(newTel, AccountManager.getInstance().getCurrentAccount().tel);
        assertEquals(newTel + "/pw", storedTel());
    }

    /**
     * Checks the wrong-old-password and mismatched-confirmation cases first, then confirms that
     * the new password is stored and works for a fresh login.
     */
    @Test
    public void changePasswordChecksTheInputAndStoresTheNewOne() throws Exception {
        String tel = newMobile();
        server.register(tel, "old", 0);
        assertEquals(Activity.RESULT_OK, AppHarness.login(tel, "old"));
        Activity modify = clickAndOpen(openFromMenu(R.id.menu_settings), R.id.preference_account_pwd);
        type(modify, R.id.old_pwd_input, "bad");
        type(modify, R.id.pwd_input, "new");
        type(modify, R.id.confirm_pwd_input, "new");
        modify.findViewById(R.id.button_next).performClick();
        assertTrue(AppHarness.toastShown(app.getString(R.string.msg_input_old_password_error)));
        type(modify, R.id.old_pwd_input, "old");
        type(modify, R.id.confirm_pwd_input, "other");
        modify.findViewById(R.id.button_next).performClick();
        assertTrue(AppHarness.toastShown(app.getString(R.string.msg_input_new_password_error)));

        type(modify, R.id.confirm_pwd_input, "new");
        modify.findViewById(R.id.button_next).performClick();
        AppHarness.waitFor(modify::isFinishing);
        assertTrue(AppHarness.toastShown(app.getString(R.string.msg_op_successed)));
        assertEquals(tel + "/new", storedTel());
        // String.valueOf turns a missing query into the text null, so the check also passes when
        // the endpoint was called without a query string.
        assertFalse(String.valueOf(server.lastQuery("/Users/changepwd.ashx")).contains("npwd")); // not in the URL
        assertEquals(Activity.RESULT_OK, AppHarness.login(tel, "new"));
    }

    /**
     * With unbindService set to throw, any unbind of a connection this screen never bound would
     * fail the test.
     */
    @Test
    public void registerStartedWithoutExtrasClosesWithoutUnbinding() {
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true); // as the platform does for a connection never bound
        RegisterActivity.start(main, null);
        ActivityController<?> register = Robolectric.buildActivity(RegisterActivity.class, AppHarness.nextStarted()).create();
        assertTrue(register.get().isFinishing());
        // Destroying the screen is where an unbind would happen, so this line is the actual check.
        register.destroy(); // a screen finished in onCreate goes straight to onDestroy
    }

    /** An item of the main screen's action bar menu, once the menu has been rebuilt. */
    private MenuItem barItem(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.action_bar)).getMenu().findItem(id);
    }

    /**
     * Covers both ways of leaving an account: clearing the ID card only signs out, while clearing
     * data also empties the listed tables and leaves an empty tel in place of null.
     */
    @Test
    public void signOutAndClearDataLeaveTheAccountEmpty() throws Exception {
        String tel = newMobile();
        server.register(tel, "pw", 0);
        // The share item on tab 2 is hidden while signed out and visible after login.
        main.getSupportActionBar().getTabAt(2).select();
        assertFalse(barItem(R.string.action_share).isVisible());
        assertEquals(Activity.RESULT_OK, AppHarness.login(tel, "pw"));
        assertTrue(barItem(R.string.action_share).isVisible());
        main.getSupportActionBar().getTabAt(0).select();
        shadowOf(main).clickMenuItem(R.id.menu_clear_id_card);
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> AppHarness.toastShown(app.getString(R.string.msg_clear_id_card_finish)));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(storedTel());

        assertEquals(Activity.RESULT_OK, AppHarness.login(tel, "pw"));
        Uri[] tables = {RosterTable.daleiUri, RosterTable.xiaoleiUri, RosterTable.personUri,
                NameCardHolderTable.nameCardHolderUri, YmessageTable.ymessageUri, ScanHistoryTable.scanHistoryUri};
        for (Uri table : tables) {
            ContentValues row = new ContentValues();
            // The scan history table keys its rows by id; the other tables use _id.
            row.put(table == ScanHistoryTable.scanHistoryUri ? "id" : "_id", 1);
            app.getContentResolver().insert(table, row);
        }
        // Without this reset, waitForDialog could return the earlier confirmation dialog, which is
        // still the latest.
        ShadowAlertDialog.reset();
        shadowOf(main).clickMenuItem(R.id.menu_clear_data);
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> AppHarness.toastShown(app.getString(R.string.clear_data_finish)));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(storedTel());
        for (Uri table : tables) {
            try (Cursor c = app.getContentResolver().query(table, null, null, null, null)) {
                assertEquals(table.toString(), 0, c.getCount());
            }
        }
        assertEquals("", AccountManager.getInstance().getCurrentAccount().tel);
    }

    /**
     * Returns a uid only when exactly one row is marked default; with zero or several such rows it
     * returns null, so a second default row also fails.
     */
    private String defaultUid() {
        try (Cursor c = app.getContentResolver().query(AccountsTable.accountsUri, new String[] {"uid"}, "isDefault=1", null, null)) {
            return c.getCount() == 1 && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The first row inserted without isDefault becomes the default; updates and deletes through a
     * single-row Uri affect only that row and leave the default in place.
     */
    @Test
    public void accountRowsKeepTheirDefaultAndOneRowUriReachesOnlyItsRow() {
        ContentValues row = new ContentValues();
        row.put("uid", "u1");
        app.getContentResolver().insert(AccountsTable.accountsUri, row);
        row.put("uid", "u2");
        row.put("isDefault", 0);
        Uri second = app.getContentResolver().insert(AccountsTable.accountsUri, row);
        assertEquals("u1", defaultUid());
        row.clear();
        row.put("name", "Two");
        assertEquals(1, app.getContentResolver().update(second, row, null, null));
        assertEquals("u1", defaultUid());
        try (Cursor c = app.getContentResolver().query(second, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        // The selection names both uids, but the row Uri limits the delete to u2, so the count is
        // 1 and u1 survives.
        assertEquals(1, app.getContentResolver().delete(second, "uid=? or uid=?", new String[] {"u2", "u1"}));
        assertEquals("u1", defaultUid());
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        // Creates a file in the cache directory so its removal proves the clear-cache action ran.
        File cached = new File(app.getCacheDir(), "card.png");
        assertTrue(cached.createNewFile());
        Activity settings = openFromMenu(R.id.menu_settings);
        settings.findViewById(R.id.preference_clear_cache).performClick();
        AppHarness.waitFor(() -> AppHarness.toastShown(app.getString(R.string.delete_cache_finish)));
        assertFalse(cached.exists());
    }

    @Test
    public void helpOpensInTheAppsBrowser() {
        BrowserActivity browser = (BrowserActivity) clickAndOpen(main, R.id.text_help);
        assertFalse(browser.isFinishing());
        assertEquals("http://www.cardhelp.example:8099/help.html", shadowOf(browser.webView).getLastLoadedUrl());

        // A start without an address is refused: the screen closes and builds no menu.
        Activity refused = AppHarness.start(new Intent(app, BrowserActivity.class));
        // Runs any pending menu build before checking that the screen without an address has
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isFinishing());
    }
}
