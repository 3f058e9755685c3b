package com.jalrolor.app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.jalrolor.app.card.data.AccountManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

/** Issue 5, jobs 11-14: the user's own card on the home page, its editing, invoice details, sending by SMS. */
@RunWith(RobolectricTestRunner.class)
public class OwnCardTest {
    private StandInServer server;
    private MainActivityV2 main;
    private String uuid;

    @Before
    public void setUp() {
        server = AppHarness.server();
    }

    private void logIn(String mobile, int type) throws Exception {
        uuid = server.register(mobile, "pass1", type);
        main = (MainActivityV2) AppHarness.launch();
        assertEquals(Activity.RESULT_OK, AppHarness.login(mobile, "pass1"));
    }

    private View tab(int index) {
        main.getSupportActionBar().setSelectedNavigationItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return main.fragments[index].getView();
    }

    private IntentForResult lastForResult;

    /** Clicks the view and starts the activity the click asked a result of. */
    private Activity open(Activity host, View button) {
        button.performClick();
        lastForResult = shadowOf(host).getNextStartedActivityForResult();
        return AppHarness.start(lastForResult.intent);
    }

    /** Hands the finished activity's result back to the screen that started it. */
    private void back(Activity host, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(host).receiveResult(lastForResult.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void save(Activity screen) {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
    }

    private ModifyIDCardActivity openEditor() {
        View home = tab(2);
        return (ModifyIDCardActivity) open(main, home.findViewById(R.id.action_record_idcard));
    }

    @Test
    public void editedFieldsShowOnHomePageAndServer() throws Exception {
        logIn("13905000001", 0);
        View home = tab(2);
        assertEquals(main.getString(R.string.snack_bar_nouser), text(home, R.id.header_action));
        ModifyIDCardActivity editor = (ModifyIDCardActivity) open(main, home.findViewById(R.id.header_action));
        type(editor, R.id.idcard_name_input, "Li Lei");
        type(editor, R.id.idcard_title_input, "Engineer");
        type(editor, R.id.idcard_org_input, "Acme");
        type(editor, R.id.idcard_email_input, "li@acme.example");
        type(editor, R.id.idcard_web_input, "http://acme.example");
        type(editor, R.id.idcard_location_input, "1 Main Street");
        save(editor);
        AppHarness.waitFor(editor::isFinishing);
        assertEquals("Card saved.", AppHarness.latestToast());
        back(main, editor);

        assertEquals(View.GONE, home.findViewById(R.id.header_kaifapiao_name).getVisibility());
        assertEquals("Li Lei", text(home, R.id.header_card_username));
        assertEquals("Acme\nEngineer".replace("Acme", "1 Main Street"), text(home, R.id.tv_orgtitle));
        assertEquals("li@acme.example", text(home, R.id.tv_email));
        assertEquals("13905000001", text(home, R.id.tv_cell));
        JSONObject onServer = server.accountData(uuid);
        assertEquals("Li Lei", onServer.getString("username"));
        assertEquals("Acme", onServer.getString("org"));
        assertEquals("1 Main Street", onServer.getString("address"));

        home.findViewById(R.id.tv_email).performClick();
        assertEquals("mailto:li@acme.example", AppHarness.nextStarted().getData().toString());
        home.findViewById(R.id.tv_web).performClick();
        assertEquals("http://acme.example", AppHarness.nextStarted().getStringExtra("extra_address"));
    }

    /** A small real PNG in the app's cache dir, as a gallery would hand it over. */
    private static Uri picture(int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Clicks the button, picks the gallery in the choice and hands back the picture. */
    private void pickFromGallery(ModifyIDCardActivity editor, int button, int color) throws Exception {
        editor.findViewById(button).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture(color)));
    }

    @Test
    public void pickedAvatarAndBackgroundAreUploadedAndShown() throws Exception {
        logIn("13905000002", 0);
        ModifyIDCardActivity editor = openEditor();

        pickFromGallery(editor, R.id.button_idcard_avator, 0xff3366cc);
        AppHarness.waitFor(() -> "Photo updated.".equals(AppHarness.latestToast()));
        String avatarUrl = server.accountData(uuid).getString("imgaddr");
        assertEquals(avatarUrl, AccountManager.getInstance().getCurrentAccount().avatar);
        AppHarness.waitFor(() -> ((ImageView) editor.findViewById(R.id.idcard_avator)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        pickFromGallery(editor, R.id.button_idcard_bgimg, 0xffcc6633);
        AppHarness.waitFor(() -> "Background updated.".equals(AppHarness.latestToast()));
        String bgUrl = server.accountData(uuid).getString("bgimg");
        assertEquals(bgUrl, AccountManager.getInstance().getCurrentAccount().bgImage);
        assertNotNull(((ImageView) editor.findViewById(R.id.idcard_bgimg)).getDrawable());
    }

    @Test
    public void invoiceDetailsShowOnHomePage() throws Exception {
        logIn("13905000003", 1);
        View home = tab(2);
        home.findViewById(R.id.header_kaifapiao_view).performClick();
        Activity invoice = open(main, home.findViewById(R.id.header_kaifapiao_instruction));
        type(invoice, R.id.kaifapiao_title_input, "Acme Trading Ltd");
        type(invoice, R.id.kaifapiao_company_tax_input, "91330100");
        type(invoice, R.id.kaifapiao_bank_card_input, "6222 0001");
        save(invoice);
        AppHarness.waitFor(invoice::isFinishing);
        assertEquals("Invoice details saved.", AppHarness.latestToast());
        back(main, invoice);

        assertEquals("Acme Trading Ltd", text(home, R.id.tv_org));
        assertEquals("91330100", text(home, R.id.tv_taxno));
        assertEquals("6222 0001", server.accountData(uuid).getJSONObject("fapiao").getString("bank_card"));

        home.findViewById(R.id.header_kaifapiao_customer).performLongClick();
        Activity big = AppHarness.start(AppHarness.nextStarted());
        assertEquals("Acme Trading Ltd", text(big.getWindow().getDecorView(), R.id.textview));
    }

    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Touches the region field and picks the named entry from the popup grid. */
    private static void pick(Activity picker, int field, String name) {
        touch(picker.findViewById(field));
        GridView grid = (GridView) ShadowApplication.getInstance().getLatestPopupWindow().getContentView()
                .findViewById(R.id.register_mobile_order_edit_address_content_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void regionPickedFillsTheAddress() throws Exception {
        logIn("13905000004", 0);
        ModifyIDCardActivity editor = openEditor();
        type(editor, R.id.idcard_location_input, "8 Lake Road");
        Activity picker = open(editor, editor.findViewById(R.id.button_idcard_location));
        pick(picker, R.id.register_mobile_order_edit_address_edit_province, "浙江省");
        pick(picker, R.id.register_mobile_order_edit_address_edit_city, "杭州市");
        pick(picker, R.id.register_mobile_order_edit_address_edit_district, "西湖区");
        picker.findViewById(R.id.btn_submit).performClick();
        back(editor, picker);
        assertEquals("浙江省杭州市西湖区", text(editor.getWindow().getDecorView(), R.id.button_idcard_location));
        assertEquals("8 Lake Road", text(editor.getWindow().getDecorView(), R.id.idcard_location_input));

        type(editor, R.id.idcard_name_input, "Han Meimei");
        type(editor, R.id.idcard_title_input, "Manager");
        type(editor, R.id.idcard_org_input, "Lake Co");
        save(editor);
        AppHarness.waitFor(editor::isFinishing);
        back(main, editor);
        assertEquals("330106", server.accountData(uuid).getString("admin_code"));
        assertEquals("杭州市 西湖区 8 Lake Road", text(tab(2), R.id.tv_notes));
    }

    @Test
    public void missingInputGetsTheAppsMessage() throws Exception {
        logIn("13905000005", 1);
        ModifyIDCardActivity editor = openEditor();
        type(editor, R.id.idcard_title_input, "Engineer");
        type(editor, R.id.idcard_org_input, "Acme");
        save(editor);
        assertEquals(main.getString(R.string.input_idcard_name_tips), AppHarness.latestToast());
        assertTrue(!editor.isFinishing());

        Activity picker = open(editor, editor.findViewById(R.id.button_idcard_location));
        touch(picker.findViewById(R.id.register_mobile_order_edit_address_edit_city));
        assertEquals(main.getString(R.string.address_city_toast), AppHarness.latestToast());
        pick(picker, R.id.register_mobile_order_edit_address_edit_province, "北京市");
        pick(picker, R.id.register_mobile_order_edit_address_edit_city, "北京市");
        type(picker, R.id.register_mobile_order_edit_address_edit_detail, "2 Long Street");
        picker.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.please_input_district), AppHarness.latestToast());
        assertTrue(!picker.isFinishing());

        View home = tab(2);
        home.findViewById(R.id.header_kaifapiao_view).performClick();
        Activity invoice = open(main, home.findViewById(R.id.header_kaifapiao_instruction));
        save(invoice);
        assertEquals(main.getString(R.string.input_kaifapiao_org_tips), AppHarness.latestToast());
        assertTrue(!invoice.isFinishing());
    }

    @Test
    public void cardIsSentBySmsToTypedNumbers() throws Exception {
        logIn("13905000006", 0);
        View info = tab(0);
        info.findViewById(R.id.text_search_bt).performClick();
        for (int key : new int[] {R.id.num_key_1, R.id.num_key_3, R.id.num_key_9, R.id.num_key_0, R.id.num_key_5,
                R.id.num_key_0, R.id.num_key_0, R.id.num_key_0, R.id.num_key_0, R.id.num_key_0, R.id.num_key_7,
                R.id.num_key_x, R.id.num_key_1, R.id.num_key_8, R.id.num_key_del, R.id.num_key_2}) {
            info.findViewById(key).performClick();
        }
        info.findViewById(R.id.icon_keyboard).performClick();
        Intent sms = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13905000007,12", sms.getData().toString());
        assertEquals(AccountManager.getInstance().getCurrentAccount().getShareText(main), sms.getStringExtra("sms_body"));
    }
}
