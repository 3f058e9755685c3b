/*
 * Exercises the ways a card enters the app as data: QR codes fed to the scanner, member numbers
 * typed on the search keypad, vCard files shared in, and xycard links. seedCard creates a server
 * account with a filled card and returns its member number mm. The tests then reach the card
 * through scan, search or deliver and check the detail screen, the scan history, the contacts
 * provider operations or the logged-in account's card holder. Each test launches the main activity
 * in setUp and uses new random mobiles so accounts do not collide.
 */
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
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.view.SurfaceView;
import android.widget.TextView;

import com.alnorix.jalrolor.utils.QrCodeGenerator;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.CardHolderMember;
import com.jalrolor.app.card.database.ScanHistoryTable;
import com.jalrolor.app.common.qrcode.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** Jobs 17 (save to contacts), 18, 19, 20: cards moved as QR codes, member numbers and vCards. */
@RunWith(RobolectricTestRunner.class)
public class QrCardTest {
    /**
     * A vCard 3.0 with CRLF line ends and one of each field the holder stores: name, organisation,
     * title, mobile and email.
     */
    private static final String VCF = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Li;Si;;;\r\nFN:Li Si\r\nORG:Foo Ltd\r\n"
            + "TITLE:Buyer\r\nTEL;TYPE=CELL:13911112222\r\nEMAIL:li@foo.example\r\nEND:VCARD\r\n";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private Application app;
    private MainActivityV2 main;

    @Before
    public void setUp() {
        server = AppHarness.server();
        app = RuntimeEnvironment.getApplication();
        main = (MainActivityV2) AppHarness.launch();
    }

    private static String newMobile() {
        // Math.random times 1e8 is below 100000000, so the padded part has eight digits: 0.0123
        // gives 01230000 and the number 13901230000.
        return "139" + String.format("%08d", (long) (Math.random() * 1e8));
    }

    /** An account on the server with a filled-in card; returns its member number. */
    private String seedCard(String mobile) throws Exception {
        String uuid = server.register(mobile, "pw", 0);
        // The card fields are sent as URL-encoded JSON in para; the returned mm is the member
        // number that the server gave the account.
        String para = new JSONObject().put("uuid", uuid).put("username", "Zhang San").put("title", "Boss")
                .put("org", "Acme Ltd").put("phone", "010-1").put("fax", "010-2").put("email", "z@acme.example")
                .put("website", "http://acme.example").put("address", "1 Main St").toString();
        HttpUtils.readString(HttpUtils.openStream(StandInServer.API_HOST + "/Vcf/CreateVcf.ashx?para="
                + URLEncoder.encode(para, "UTF-8"), "test"));
        return server.accountData(uuid).getString("mm");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the scanner from the camera icon and shows it a 640x480 preview frame holding the text as a QR code. */
    private void scan(String qrText) throws Exception {
        main.findViewById(R.id.icon_camera).performClick();
        // The scanner is started from the intent the camera icon recorded; surfaceCreated lets it
        // take preview frames.
        CaptureActivity capture = (CaptureActivity) AppHarness.start(AppHarness.nextStarted());
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        // 640 by 480 luma bytes plus half as many chroma bytes, 460800 in all, the size of a
        // preview frame in the camera's default YUV layout.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        // An all-white frame holds no code, so the scanner must keep running.
        capture.onPreviewFrame(frame, null);
        assertFalse(capture.isFinishing());
        BitMatrix code = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Only luma bytes are written: dark modules become 0 at offset 170, 90, so the
                // 300-pixel code ends at 470, 390, inside the frame.
                frame[(y + 90) * 640 + x + 170] = code.get(x, y) ? 0 : (byte) 0xff;
            }
        }
        capture.onPreviewFrame(frame, null);
        // Decoding the code must finish the scanner.
        assertTrue(capture.isFinishing());
    }

    /** Types the number on the search panel's keypad and taps the search icon. */
    private void search(String number) {
        main.findViewById(R.id.text_search_bt).performClick();
        int[] keys = {R.id.num_key_0, R.id.num_key_1, R.id.num_key_2, R.id.num_key_3, R.id.num_key_4,
                R.id.num_key_5, R.id.num_key_6, R.id.num_key_7, R.id.num_key_8, R.id.num_key_9};
        for (char c : number.toCharArray()) {
            // Only digits can be typed: c minus '0' turns '7' into index 7, and the field must
            // then echo the full number.
            main.findViewById(keys[c - '0']).performClick();
        }
        assertEquals(number, text(main, R.id.edittext_search));
        main.findViewById(R.id.icon_search).performClick();
    }

    /** Delivers the intent to the activity that the manifest resolves it to, as the system does. */
    private Activity deliver(Intent intent) {
        // Resolves through the manifest as the system would, and asserts that the save-card dialog
        // activity is the one receiving the intent.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(SaveYCardDialogActivity.class.getName(), info.activityInfo.name);
        return AppHarness.start(intent.setClassName(app, info.activityInfo.name));
    }

    private Activity shareVcf(File file, String content) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        // Shares the file as a text/x-vcard stream, as another app's share action would.
        return deliver(new Intent(Intent.ACTION_SEND).setType("text/x-vcard").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
    }

    /** The cards in the logged-in account's holder. */
    private Cursor heldCards() {
        // Lists the holder of whoever is logged in when it is called.
        return CardHolderMember.queryMembers(app.getContentResolver(), CardHolderMember.WHERE_UID,
                new String[] {AccountManager.getInstance().getUuid()}, null);
    }

    /** Each data row written to the contacts provider, as "mimetype/type: data1 data4". */
    private List<String> contactRows() {
        // Operations after the first refer back to the raw contact insert, so a result with id 1
        // is supplied to resolve those references.
        ContentProviderResult[] rawContact = {new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/1"))};
        List<String> rows = new ArrayList<>();
        for (ContentProviderOperation op : shadowOf(app.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY)) {
            ContentValues values = op.resolveValueBackReferences(rawContact, 1);
            if (values.containsKey(Data.MIMETYPE)) {
                // The MIME type is cut after its last slash and DATA2, the type, is null for the
                // name row, which gives "name/null: Zhang San". DATA4 is appended only when
                // present, as the organisation row's title.
                rows.add(values.getAsString(Data.MIMETYPE).replaceAll(".*/", "") + "/" + values.getAsString(Data.DATA2)
                        + ": " + values.getAsString(Data.DATA1) + (values.containsKey(Data.DATA4) ? " " + values.getAsString(Data.DATA4) : ""));
            }
        }
        return rows;
    }

    private static AlertDialog waitForAlert() {
        // A progress dialog is also an AlertDialog, so the wait skips it and returns the next real
        // alert.
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void waitForStart() {
        // Peeks without taking, so nextStarted can still return the intent afterwards.
        AppHarness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    @Test
    public void scannedCardCodeOpensTheCard() throws Exception {
        String mobile = newMobile();
        String mm = seedCard(mobile);
        // The code holds the card in template 2 with name, mobile, address, title and the CDN URL
        // from mm, and the detail screen must load the full card from the server.
        scan(String.format(QrCodeGenerator.getTemplate(2), "Zhang San", mobile, "1 Main St", "Boss", ServerUrls.getCdnUrl(mm)));
        Activity detail = AppHarness.start(AppHarness.nextStarted());
        AppHarness.waitFor(() -> text(detail, R.id.name_card_name).equals("Zhang San"));
        assertEquals("Acme Ltd", text(detail, R.id.name_card_org));
        assertEquals("Boss", text(detail, R.id.name_card_title));
        assertEquals("010-1", text(detail, R.id.name_card_phone));
        assertEquals(mobile, text(detail, R.id.name_card_tel));
        assertEquals("z@acme.example", text(detail, R.id.name_card_email));
        assertEquals("1 Main St", text(detail, R.id.name_card_address));
        assertEquals("http://acme.example", text(detail, R.id.name_card_website));
        // The scan is recorded in history with the member number as its display value.
        try (Cursor history = app.getContentResolver().query(ScanHistoryTable.scanHistoryUri, new String[] {"display"}, null, null, null)) {
            assertTrue(history.moveToFirst());
            assertEquals(mm, history.getString(0));
        }
    }

    @Test
    public void scannedTextThatIsNoCardIsShownAndUnknownCardOffersRetry() throws Exception {
        scan("hello world");
        // Plain text that is no card opens nothing and is shown in a toast.
        assertNull(AppHarness.nextStarted());
        assertTrue(AppHarness.toastShown("hello world"));

        // A card URL whose member number has no account opens the detail screen, which then shows
        // a 404 error dialog.
        scan(ServerUrls.getCdnUrl("12345678901234567"));
        Activity detail = AppHarness.start(AppHarness.nextStarted());
        AlertDialog dialog = waitForAlert();
        assertEquals(app.getString(R.string.msg_network_error_statue, 404), shadowOf(dialog).getMessage());
        assertEquals(app.getString(R.string.button_retry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The negative button closes the detail screen, while the positive one is labelled retry.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.waitFor(detail::isFinishing);
    }

    @Test
    public void memberNumberTypedInSearchPreviewsTheCard() throws Exception {
        String mobile = newMobile();
        String mm = seedCard(mobile);
        search(mm);
        waitForStart();
        Activity preview = AppHarness.start(AppHarness.nextStarted());
        assertEquals("Zhang San", text(preview, R.id.name_view));
        assertEquals(mobile, text(preview, R.id.number_view));
    }

    @Test
    public void previewedCardIsSavedToContacts() throws Exception {
        String mobile = newMobile();
        search(seedCard(mobile));
        waitForStart();
        shadowOf(AppHarness.start(AppHarness.nextStarted())).clickMenuItem(R.string.menu_save_to_contact);
        // Each card field becomes one contacts row with its type: mobile, work phone and work fax,
        // and organisation joined with title.
        assertEquals(Arrays.asList("name/null: Zhang San", "phone_v2/" + Phone.TYPE_MOBILE + ": " + mobile,
                "phone_v2/" + Phone.TYPE_WORK + ": 010-1", "phone_v2/" + Phone.TYPE_FAX_WORK + ": 010-2",
                "email_v2/" + Email.TYPE_WORK + ": z@acme.example", "organization/" + Organization.TYPE_WORK + ": Acme Ltd Boss",
                "website/" + Website.TYPE_WORK + ": http://acme.example",
                "postal-address_v2/" + StructuredPostal.TYPE_WORK + ": 1 Main St"), contactRows());
    }

    @Test
    public void searchRefusesShortUnknownAndOwnNumbers() throws Exception {
        // A 16-digit number is refused at once; the 17-digit one reaches the server and ends in a
        // 404 toast without opening anything.
        search("1234567890123456");
        assertTrue(AppHarness.toastShown(app.getString(R.string.ocr_failed)));
        search("12345678901234567");
        String notFound = app.getString(R.string.msg_network_error_statue, 404);
        AppHarness.waitFor(() -> AppHarness.toastShown(notFound));
        assertNull(AppHarness.nextStarted());
        String mobile = newMobile();
        String mm = seedCard(mobile);
        AppHarness.login(mobile, "pw");
        // After logging in as the card's owner, searching one's own number is refused with its own
        // message.
        search(mm);
        String self = app.getString(R.string.msg_error_for_preview_self);
        AppHarness.waitFor(() -> AppHarness.toastShown(self));
    }

    @Test
    public void sharedVcfIsAddedToTheHolder() throws Exception {
        String mobile = newMobile();
        server.register(mobile, "pw", 0);
        AppHarness.login(mobile, "pw");
        // The share requires a logged-in user, so the test logs in first.
        Activity share = shareVcf(folder.newFile(), VCF);
        AppHarness.waitFor(share::isFinishing);
        assertTrue(AppHarness.toastShown("Card added."));
        Cursor held = heldCards();
        assertTrue(held.moveToFirst());
        CardHolderMember card = CardHolderMember.fromCursor(held);
        assertEquals("Li Si", card.name);
        assertEquals("13911112222", card.tel);
        assertEquals("Foo Ltd", card.organization);
        assertEquals("Buyer", card.title);
        assertEquals("li@foo.example", card.email);
    }

    @Test
    public void vcfWithoutLoginMalformedOrPrivateIsRefused() throws Exception {
        // Without a login the share screen closes at once and asks to log in.
        Activity share = shareVcf(folder.newFile(), "hello there");
        assertTrue(share.isFinishing());
        assertTrue(AppHarness.toastShown(app.getString(R.string.saveycard_request_login_string)));
        String mobile = newMobile();
        server.register(mobile, "pw", 0);
        AppHarness.login(mobile, "pw");
        Activity again = shareVcf(folder.newFile(), "hello there");
        AppHarness.waitFor(again::isFinishing);
        assertTrue(AppHarness.toastShown(app.getString(R.string.msg_vcf_format_error)));
        // A well-formed vCard stored in the app's own files directory still fails, with the
        // application's network error message, and nothing reaches the holder.
        Activity privateFile = shareVcf(new File(app.getFilesDir(), "card.vcf"), VCF);
        AppHarness.waitFor(privateFile::isFinishing);
        assertTrue(AppHarness.toastShown(MyApplication.getInstance().getNetworkErrorMessage()));
        assertFalse(heldCards().moveToFirst());
    }

    @Test
    public void xycardLinkSavesTheCardAfterConfirming() throws Exception {
        String mm = seedCard(newMobile());
        String mobile = newMobile();
        server.register(mobile, "pw", 0);
        AppHarness.login(mobile, "pw");
        // The xycard link carries the member number after /mm/; the card is saved only after the
        // confirm dialog's positive button is tapped.
        Activity link = deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("xycard://c.card.example/mm/" + mm)));
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(link::isFinishing);
        assertTrue(AppHarness.toastShown("The card of Zhang San was saved."));
        Cursor held = heldCards();
        assertTrue(held.moveToFirst());
        assertEquals("Zhang San", CardHolderMember.fromCursor(held).name);
    }
}
