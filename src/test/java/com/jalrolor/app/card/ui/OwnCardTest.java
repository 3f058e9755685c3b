/*
 * Covers the user's own card on the home tab, which is tab 2: editing it, pictures, region,
 * invoice details, failure messages and sending it by SMS. logIn registers an account and logs the
 * app in. tab selects a page and idles the main looper so its fragment view exists. open and back
 * walk an activity started for a result and feed its result to the screen that started it, so
 * onActivityResult-driven updates happen as they would on a device. Each test then checks three
 * places: the home page views, server.accountData for the uuid, and the local accounts table
 * through storedColumn.
 */
package com.jalrolor.app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.UserAccount;
import com.jalrolor.app.card.database.AccountsTable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import server.StandInServer;

/** Issue 5, jobs 11-14: the own card on the home page, editing it, invoice details, sending it by SMS. */
@RunWith(RobolectricTestRunner.class)
public class OwnCardTest {
    private StandInServer server;
    private MainActivityV2 main;
    /**
     * Filled by logIn and used to read the account's server data.
     */
    private String uuid;

    @Before
    public void setUp() {
        server = AppHarness.server();
    }

    private void logIn(String mobile, int type) throws Exception {
        // The type argument is the account type; tests pass 1 where they use the invoice screens
        // and 0 otherwise.
        uuid = server.register(mobile, "pass1", type);
        main = (MainActivityV2) AppHarness.launch();
        assertEquals(Activity.RESULT_OK, AppHarness.login(mobile, "pass1"));
    }

    private View tab(int index) {
        main.getSupportActionBar().setSelectedNavigationItem(index);
        // Selecting a page commits its fragment on the main looper; idling runs that commit so
        // getView returns the page instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        return main.fragments[index].getView();
    }

    /** Clicks the view and starts the activity that the click asked a result of. */
    private static Activity open(Activity host, View button) {
        button.performClick();
        // The click only records the intent started for a result; AppHarness.start builds the
        // activity from it.
        return AppHarness.start(shadowOf(host).getNextStartedActivityForResult().intent);
    }

    /** Hands the finished activity's result back to the screen that started it. */
    private static void back(Activity host, Activity done) {
        // The result is only final once the activity has finished, so an unfinished screen means
        // the save or submit did not complete.
        assertTrue(done.isFinishing());
        // Passes the done activity's own intent so the host matches it to the request it started,
        // together with the result code and data that activity set.
        shadowOf(host).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Idling lets the host's onActivityResult work, such as refreshing the home views, run
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void save(Activity screen) {
        // Runs the save menu entry directly, as a toolbar tap would.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
    }

    private ModifyIDCardActivity openEditor() {
        // The record button sits on tab 2 and starts the editor for a result.
        return (ModifyIDCardActivity) open(main, tab(2).findViewById(R.id.action_record_idcard));
    }

    /** Fills the required fields, saves and hands the editor's answer to the home page. */
    private void saveCard(ModifyIDCardActivity editor, String name) {
        type(editor, R.id.idcard_name_input, name);
        type(editor, R.id.idcard_title_input, "Engineer");
        type(editor, R.id.idcard_org_input, "Acme");
        save(editor);
        // Saving waits for the server, so the editor finishes only after the reply arrives.
        AppHarness.waitFor(editor::isFinishing);
        back(main, editor);
    }

    /** The column of the stored account row. */
    private String storedColumn(String column) {
        // Reads the first row of the accounts table, which tests take as the logged-in account's
        // row; a missing row fails the assert instead of throwing later.
        try (Cursor row = main.getContentResolver().query(AccountsTable.accountsUri, new String[] {column}, null, null, null)) {
            assertTrue(row.moveToFirst());
            return row.getString(0);
        }
    }

    @Test
    public void editedCardShowsOnHomePageAndServer() throws Exception {
        logIn("13905000001", 0);
        View home = tab(2);
        // Before any edit, the record button shows the no-user prompt instead of a name.
        assertEquals(main.getString(R.string.snack_bar_nouser), text(home, R.id.action_record_idcard));
        ModifyIDCardActivity editor = openEditor();
        type(editor, R.id.idcard_email_input, "li@acme.example");
        type(editor, R.id.idcard_web_input, "http://acme.example");
        type(editor, R.id.idcard_location_input, "1 Main Street");
        saveCard(editor, "Li Lei");
        assertTrue(AppHarness.toastShown("Card saved."));

        assertEquals("Li Lei", text(home, R.id.header_card_username));
        // The organisation line shows the address, a line break and then the title, not the typed
        // organisation.
        assertEquals("1 Main Street\nEngineer", text(home, R.id.tv_orgtitle));
        assertEquals("13905000001", text(home, R.id.tv_cell));
        assertEquals("li@acme.example", text(home, R.id.tv_email));
        AppHarness.waitFor(() -> ((ImageView) home.findViewById(R.id.card_photo)).getDrawable() != null);
        // The saved card must reach the server and the local row, where column 6 holds the name.
        JSONObject onServer = server.accountData(uuid);
        assertEquals("Li Lei", onServer.getString("username"));
        assertEquals("1 Main Street", onServer.getString("address"));
        assertEquals("Li Lei", storedColumn(UserAccount.columns[6]));

        // Logging in again reloads the card, so tab 2 must still show the name and the notes line
        // must show the address.
        assertEquals(Activity.RESULT_OK, AppHarness.login("13905000001", "pass1"));
        assertEquals("Li Lei", text(tab(2), R.id.header_card_username));
        assertEquals("1 Main Street", text(home, R.id.tv_notes));

        // Each contact line opens an activity: tel and mailto URIs for the phone and email, a
        // browser address extra for the website, and the card's CDN URL built from mm for sharing.
        home.findViewById(R.id.tv_cell).performClick();
        assertEquals("tel:13905000001", AppHarness.nextStarted().getData().toString());
        home.findViewById(R.id.tv_email).performClick();
        assertEquals("mailto:li@acme.example", AppHarness.nextStarted().getData().toString());
        home.findViewById(R.id.tv_web).performClick();
        assertEquals("http://acme.example", AppHarness.nextStarted().getStringExtra("extra_address"));
        home.findViewById(R.id.header_card_share).performClick();
        assertEquals(ServerUrls.getCdnUrl(onServer.getString("mm")), AppHarness.nextStarted().getStringExtra("extra_address"));
    }

    /** Clicks the button, chooses the gallery and hands back a small real PNG from the app's cache dir. */
    private static void pickFromGallery(ModifyIDCardActivity editor, int button, int color) throws Exception {
        editor.findViewById(button).performClick();
        // Item 1 of the chooser dialog is the gallery entry, which starts an ACTION_GET_CONTENT
        // request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File file = new File(editor.getCacheDir(), "pick.png");
        // A 16x16 bitmap in one colour; PNG is lossless, so the quality argument 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the gallery request with a file URI, as a picker app would, so the editor reads
        // and uploads real image bytes.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The view shows a loaded picture, not the placeholder drawn while loading. */
    private static boolean showsPicture(ModifyIDCardActivity editor, int id) {
        android.graphics.drawable.Drawable shown = ((ImageView) editor.findViewById(id)).getDrawable();
        // Compares the exact class so that only a BitmapDrawable counts, not a subclass or the
        // drawable shown while loading.
        return shown != null && shown.getClass() == BitmapDrawable.class;
    }

    @Test
    public void pickedAvatarAndBackgroundAreUploadedAndShown() throws Exception {
        logIn("13905000002", 0);
        ModifyIDCardActivity editor = openEditor();

        pickFromGallery(editor, R.id.button_idcard_avator, 0xff3366cc);
        AppHarness.waitFor(() -> AppHarness.toastShown("Photo updated."));
        AppHarness.waitFor(() -> showsPicture(editor, R.id.idcard_avator));
        // The uploaded picture's server address must match the local row: column 5 for the avatar
        // and column 18 for the background.
        assertEquals(server.accountData(uuid).getString("imgaddr"), storedColumn(UserAccount.columns[5]));

        pickFromGallery(editor, R.id.button_idcard_bgimg, 0xffcc6633);
        AppHarness.waitFor(() -> AppHarness.toastShown("Background updated."));
        AppHarness.waitFor(() -> showsPicture(editor, R.id.idcard_bgimg));
        assertEquals(server.accountData(uuid).getString("bgimg"), storedColumn(UserAccount.columns[18]));
    }

    @Test
    public void invoiceDetailsShowOnHomePageAndCompanyNameLarge() throws Exception {
        logIn("13905000003", 1);
        saveCard(openEditor(), "Wang Wu");
        View home = tab(2);
        // The first click opens the invoice section on the home page, exposing the instruction
        // button that starts the invoice editor.
        home.findViewById(R.id.header_kaifapiao_view).performClick();
        Activity invoice = open(main, home.findViewById(R.id.header_kaifapiao_instruction));
        type(invoice, R.id.kaifapiao_title_input, "Acme Trading Ltd");
        type(invoice, R.id.kaifapiao_company_tax_input, "91330100");
        type(invoice, R.id.kaifapiao_bank_card_input, "6222 0001");
        save(invoice);
        AppHarness.waitFor(invoice::isFinishing);
        assertTrue(AppHarness.toastShown("Invoice details saved."));
        back(main, invoice);

        assertEquals("Acme Trading Ltd", text(home, R.id.tv_org));
        assertEquals("91330100", text(home, R.id.tv_taxno));
        assertEquals("6222 0001", text(home, R.id.tv_bank_card));
        // Invoice details are kept as a nested fapiao object on the server and as JSON text in
        // column 14 of the local row.
        assertEquals("6222 0001", server.accountData(uuid).getJSONObject("fapiao").getString("bank_card"));
        assertEquals("91330100", new JSONObject(storedColumn(UserAccount.columns[14])).getString("taxno"));

        // A long press on the customer line opens a screen that shows the company name large.
        home.findViewById(R.id.header_kaifapiao_customer).performLongClick();
        Activity large = AppHarness.start(AppHarness.nextStarted());
        assertEquals("Acme Trading Ltd", text(large.getWindow().getDecorView(), R.id.textview));
    }

    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // The region fields react to touch events rather than clicks, so a down and an up at 1, 1
        // are dispatched by hand.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Touches the region field and picks the named entry in the popup grid. */
    private static void pick(Activity picker, int field, String name) {
        touch(picker.findViewById(field));
        // The choices appear in a popup, so the grid is taken from the latest popup window rather
        // than from the picker's layout.
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.register_mobile_order_edit_address_content_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            // Builds each item view from the adapter to read its label, since the grid may not
            // have laid out its children; the position also serves as the item id.
            if (name.equals(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // Fails naming the entry when the popup does not offer it.
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void regionPickedFillsTheAddress() throws Exception {
        logIn("13905000004", 0);
        ModifyIDCardActivity editor = openEditor();
        type(editor, R.id.idcard_location_input, "8 Lake Road");
        Activity picker = open(editor, editor.findViewById(R.id.button_idcard_location));
        // Province, city and district must be picked in that order; the missing-input test shows
        // that touching the city first only gives a toast.
        pick(picker, R.id.register_mobile_order_edit_address_edit_province, "浙江省");
        pick(picker, R.id.register_mobile_order_edit_address_edit_city, "杭州市");
        pick(picker, R.id.register_mobile_order_edit_address_edit_district, "西湖区");
        picker.findViewById(R.id.btn_submit).performClick();
        back(editor, picker);
        View form = editor.getWindow().getDecorView();
        // The location button shows the three names joined without spaces, and the typed street is
        // kept.
        assertEquals("浙江省杭州市西湖区", text(form, R.id.button_idcard_location));
        assertEquals("8 Lake Road", text(form, R.id.idcard_location_input));

        saveCard(editor, "Han Meimei");
        // On save, the picked region reaches the server as admin_code while the street goes to
        // address.
        assertEquals("330106", server.accountData(uuid).getString("admin_code"));
        assertEquals("8 Lake Road", server.accountData(uuid).getString("address"));
        // The notes line joins city, district and street with spaces and leaves out the province.
        assertEquals("杭州市 西湖区 8 Lake Road", text(tab(2), R.id.tv_notes));
    }

    @Test
    public void missingInputOrNoServerGetsTheAppsMessage() throws Exception {
        logIn("13905000005", 1);
        ModifyIDCardActivity editor = openEditor();
        // Saving an empty form is refused at once with the name prompt, before any server call.
        save(editor);
        assertTrue(AppHarness.toastShown(main.getString(R.string.input_idcard_name_tips)));

        Activity picker = open(editor, editor.findViewById(R.id.button_idcard_location));
        touch(picker.findViewById(R.id.register_mobile_order_edit_address_edit_city));
        assertTrue(AppHarness.toastShown(main.getString(R.string.address_city_toast)));
        pick(picker, R.id.register_mobile_order_edit_address_edit_province, "北京市");
        pick(picker, R.id.register_mobile_order_edit_address_edit_city, "北京市");
        // Submitting without a district keeps the picker open with a toast.
        picker.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppHarness.toastShown(main.getString(R.string.please_input_district)));
        assertFalse(picker.isFinishing());

        // Port 0 takes a free port, which the try closes again, so nothing listens on it; the save
        // below must then end in the app's network error.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        type(editor, R.id.idcard_name_input, "Zhao Liu");
        type(editor, R.id.idcard_title_input, "Engineer");
        type(editor, R.id.idcard_org_input, "Acme");
        save(editor);
        AppHarness.waitFor(() -> AppHarness.toastShown(main.getString(R.string.msg_gernal_network_error)));
        // After the failed save the editor stays open and the server name stays empty.
        assertFalse(editor.isFinishing());
        assertEquals("", server.accountData(uuid).getString("username"));

        View home = tab(2);
        home.findViewById(R.id.header_kaifapiao_view).performClick();
        Activity invoice = open(main, home.findViewById(R.id.header_kaifapiao_instruction));
        // An empty invoice form is refused for its missing company name and the screen stays open.
        save(invoice);
        assertTrue(AppHarness.toastShown(main.getString(R.string.input_kaifapiao_org_tips)));
        assertFalse(invoice.isFinishing());
    }

    @Test
    public void cardIsSentBySmsToTypedNumbers() throws Exception {
        logIn("13905000006", 0);
        View info = tab(0);
        info.findViewById(R.id.text_search_bt).performClick();
        // Key ids are looked up by name from each character, so x presses num_key_x, which the
        // dialled string shows as a comma.
        for (char key : "13905000007x18".toCharArray()) {
            info.findViewById(main.getResources().getIdentifier("num_key_" + key, "id", main.getPackageName())).performClick();
        }
        // Delete removes the last 8 and 2 is typed, so "13905000007x18" becomes "13905000007,12".
        info.findViewById(R.id.num_key_del).performClick();
        info.findViewById(R.id.num_key_2).performClick();
        info.findViewById(R.id.icon_keyboard).performClick();
        Intent sms = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to both numbers, and its body is formatted with the user's mobile and the
        // card's CDN URL.
        assertEquals("smsto:13905000007,12", sms.getData().toString());
        String mm = server.accountData(uuid).getString("mm");
        assertEquals(main.getString(R.string.format_send_idcard_sms, "13905000006", ServerUrls.getCdnUrl(mm)),
                sms.getStringExtra("sms_body"));
    }
}
