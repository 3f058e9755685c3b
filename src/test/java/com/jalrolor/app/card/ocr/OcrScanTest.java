/*
 * Robolectric tests of the OCR scanning flow, with FocusingShadowCamera replacing the camera.
 * setUp binds AuthService as the licence service and gives the camera its list of picture sizes.
 * One test walks main screen, camera, BucardRunner and BuCardBean to a refused licence. Two tests
 * drive the recognition result screen's confirm button, one checks closing after an unsupported
 * picture size, and one resolves a picked file. openResult and holdStill are the shared helpers.
 */
package com.jalrolor.app.card.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.CardHolderMember;
import com.jalrolor.app.card.data.IdCard;
import com.jalrolor.app.card.database.NameCardHolderTable;
import com.jalrolor.app.card.ui.IdcardRecognitionResultActivity;
import com.jalrolor.app.common.ocr.BucardRunner;
import com.jalrolor.app.common.ocr.OcrAuthManager;
import com.jalrolor.app.common.ocr.OcrCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.FileOutputStream;

import dalbelia.BusinessCard.android.AuthService;
import dalbelia.BusinessCard.android.BuCardBean;

/** Job 21: a card scanned by camera runs up to the licence check, whose refusal the user sees; a recognised card is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FocusingShadowCamera.class)
public class OcrScanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.server();
        // The licence service, bound as the system would bind it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AuthService.class),
                Robolectric.setupService(AuthService.class).onBind(null));
        // A camera that shoots 1280x960, one of the sizes the scanner asks for.
        Camera camera = Camera.open();
        // FocusingShadowCamera rejects any picture size missing from this list: with 1280x960
        // listed the scanner's request can pass, while the 2048x1536 of the unsized start cannot.
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("picture-size-values", "640x480,1280x960");
        camera.setParameters(parameters);
        camera.release();
    }

    @Test
    public void scanEndsAtTheRefusedLicence() throws Exception {
        // A licence file in place (only the vendor's library could verify it): the start-up check runs and refuses.
        OcrAuthManager.dataFile.getParentFile().mkdirs();
        // An empty file is enough to make the start-up licence check run and refuse.
        new FileOutputStream(OcrAuthManager.dataFile).close();
        Activity main = AppHarness.launch();
        assertTrue(AppHarness.toastShown(app.getString(R.string.ocr_camera_auth_error)));

        main.findViewById(R.id.icon_ocr).performClick();
        // peek leaves the intent in place, so nextStarted can still take it on the following line.
        AppHarness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        OcrCameraActivity camera = (OcrCameraActivity) AppHarness.start(AppHarness.nextStarted());
        SurfaceView surface = camera.findViewById(R.id.surface_view);
        // Each registered surface callback is called by hand, as when a 640x480 surface appears.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), 0, 640, 480);
        }

        // The shutter before the phone has been held still takes no picture.
        camera.findViewById(R.id.takePhotoButton_imagebutton).performClick();
        // Without enough steady readings the shutter only shows this toast.
        assertTrue(AppHarness.toastShown(app.getString(R.string.toast_ocr_camera_autofocus_recognize_count_too_less)));
        assertFalse(camera.isFinishing());

        // Held still, the shutter focuses and shoots; the picture is prepared and handed on.
        for (int i = 0; i < 4; i++) {
            // Four steady readings, each taken after a pause longer than the listener's spacing,
            // so every one counts.
            holdStill();
        }
        camera.findViewById(R.id.takePhotoButton_imagebutton).performClick();
        // autoFocus answers through a main-looper post, and waitFor idles that looper, letting
        // focus, the white 1280x960 JPEG and the hand-off all run.
        AppHarness.waitFor(camera::isFinishing);
        BucardRunner runner = (BucardRunner) AppHarness.start(AppHarness.nextStarted());
        Intent beanIntent = shadowOf(runner).getNextStartedActivityForResult().intent;
        // The picture is written to snapFile, and its path travels to the bean as the lpFileName
        // extra.
        assertEquals(OcrAuthManager.snapFile.getAbsolutePath(), beanIntent.getStringExtra("lpFileName"));
        assertTrue(OcrAuthManager.snapFile.length() > 0);

        BuCardBean bean = (BuCardBean) AppHarness.start(beanIntent);
        AppHarness.waitFor(bean::isFinishing);
        // The bean's result is delivered to the runner by hand, just as login does for its dialog.
        shadowOf(runner).receiveResult(beanIntent, shadowOf(bean).getResultCode(), shadowOf(bean).getResultIntent());
        String shown = ((TextView) runner.findViewById(R.id.result_textview)).getText().toString();
        // Both prefixes must match: the app's auth_fail text and a negative licence code
        // (AuthService's authResult starts at -1).
        assertTrue(shown, shown.startsWith(app.getString(R.string.auth_fail)));
        assertTrue(shown, shown.startsWith("Licence check failed, code -"));
        // The phone button closes the result screen.
        runner.findViewById(R.id.phoneIntentButton).performClick();
        assertTrue(runner.isFinishing());
    }

    @Test
    public void confirmSavesTheRecognisedCardToTheHolder() throws Exception {
        Activity main = AppHarness.launch();
        // The account must exist on the server before login; the result code shows whether the
        // login dialog succeeded.
        AppHarness.server().register("13800000071", "pw7171", 0);
        assertEquals(Activity.RESULT_OK, AppHarness.login("13800000071", "pw7171"));
        IdcardRecognitionResultActivity result = openResult(main, "Li Lei", "13900000072");
        assertEquals("Li Lei", ((EditText) result.findViewById(R.id.name_view)).getText().toString());

        // With a login, a name and an 11-digit number, confirm saves the card, toasts and closes.
        result.findViewById(R.id.confirm_button).performClick();
        AppHarness.waitFor(result::isFinishing);
        assertTrue(AppHarness.toastShown("Card added."));
        // Columns 2 and 3 of CardHolderMember are the ones holding the name and the mobile number,
        // as the assertions show.
        try (Cursor rows = app.getContentResolver().query(NameCardHolderTable.nameCardHolderUri,
                new String[] {CardHolderMember.COLUMNS[2], CardHolderMember.COLUMNS[3]}, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("Li Lei", rows.getString(0));
            assertEquals("13900000072", rows.getString(1));
        }
    }

    @Test
    public void confirmAsksForALoginANameAndAnElevenDigitNumber() throws Exception {
        IdcardRecognitionResultActivity result = openResult(AppHarness.launch(), "Li Lei", "13900000072");
        // With no login, confirm opens a dialog asking the user to sign in instead of saving.
        result.findViewById(R.id.confirm_button).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_need_login_operation),
                ((TextView) login.findViewById(android.R.id.message)).getText().toString());
        login.dismiss();

        AppHarness.server().register("13800000073", "pw7373", 0);
        AppHarness.login("13800000073", "pw7373");
        ((EditText) result.findViewById(R.id.name_view)).setText(" ");
        // A name of only a space counts as empty.
        result.findViewById(R.id.confirm_button).performClick();
        assertTrue(AppHarness.toastShown(app.getString(R.string.toast_name_empty)));
        ((EditText) result.findViewById(R.id.name_view)).setText("Li Lei");
        ((EditText) result.findViewById(R.id.number_view)).setText("1390000007");
        // "1390000007" has ten digits, one short of the required eleven.
        result.findViewById(R.id.confirm_button).performClick();
        assertTrue(AppHarness.toastShown(app.getString(R.string.toast_id_card_number_must_be_11)));
        // Neither failed check closes the screen.
        assertFalse(result.isFinishing());
    }

    @Test
    public void aPictureSizeTheCameraLacksLeavesTheScreenToClose() {
        // Started without sizes, the screen asks for 2048x1536, which this camera lacks.
        OcrCameraActivity camera = (OcrCameraActivity) AppHarness.start(new Intent(app, OcrCameraActivity.class));
        SurfaceView surface = camera.findViewById(R.id.surface_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), 0, 640, 480);
        }
        // Even after the camera refused its parameters, the close button still finishes the
        // screen.
        camera.findViewById(R.id.closeCameraButton_imagebutton).performClick();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aPickedFileIsReadByItsPath() {
        Activity main = AppHarness.launch();
        // Registers the provider under the authority that the picked Uri below uses.
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        OcrAuthManager.getInstance().handleActivityResult(9, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.files/1")), main);
        // The path comes from the _data column; reading the second column by position would have
        // given "card.jpg" instead.
        assertEquals("/sdcard/card.jpg", AppHarness.nextStarted().getStringExtra("path"));
    }

    /** A file manager's provider, whose rows name the file before its path. */
    public static class PickedFiles extends ContentProvider {
        /**
         * Only query answers with data; the other methods are no-ops needed to satisfy
         * ContentProvider.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Any Uri returns the same single row, whatever columns are asked for.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "_display_name", "_data"});
            rows.addRow(new Object[] {1, "card.jpg", "/sdcard/card.jpg"});
            return rows;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** The result screen as BucardRunner opens it with a recognised card. */
    private IdcardRecognitionResultActivity openResult(Activity host, String name, String mobile) {
        // Only name, number and organisation are filled; the other IdCard fields keep their
        // defaults.
        IdCard card = new IdCard();
        card.name = name;
        card.tel = mobile;
        card.organization = "Acme";
        Bundle extras = new Bundle();
        card.writeToBundle(extras);
        // The host only records this start, so nextStarted gets the intent and start runs the
        // activity.
        IdcardRecognitionResultActivity.start(host, extras);
        return (IdcardRecognitionResultActivity) AppHarness.start(AppHarness.nextStarted());
    }

    /** One accelerometer reading of a phone held still; the listener takes readings 200 ms apart by the wall clock. */
    private void holdStill() throws InterruptedException {
        // 210 ms clears the 200 ms spacing with some margin against timer jitter.
        Thread.sleep(210);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A reading of gravity alone on the z axis; the fixed timestamp does not matter, because
        // spacing is measured by the wall clock.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {0f, 0f, 9.8f}).setTimestamp(1).build());
    }
}
