package com.jalrolor.app.card.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.R;
import com.jalrolor.app.common.ocr.BucardRunner;
import com.jalrolor.app.common.ocr.OcrCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import dalbelia.BusinessCard.android.AuthService;
import dalbelia.BusinessCard.android.BuCardBean;

/** Job 21: scanning a card by camera runs up to the licence check, whose refusal the user sees. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FocusingShadowCamera.class)
public class OcrScanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.server();
        // The licence service, as the system would bind it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AuthService.class),
                Robolectric.setupService(AuthService.class).onBind(null));
        // A camera that shoots 1280x960, one of the sizes the scanner asks for.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("picture-size-values", "640x480,1280x960");
        camera.setParameters(parameters);
        camera.release();
    }

    @Test
    public void scanEndsAtTheRefusedLicence() {
        Activity main = AppHarness.launch();
        assertEquals(app.getString(R.string.ocr_camera_auth_error), AppHarness.latestToast());

        main.findViewById(R.id.icon_ocr).performClick();
        AppHarness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        OcrCameraActivity camera = (OcrCameraActivity) AppHarness.start(AppHarness.nextStarted());
        SurfaceView surface = camera.findViewById(R.id.surface_view);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 640, 480);
        }

        // Shutter before the phone has been held still: no picture.
        camera.findViewById(R.id.takePhotoButton_imagebutton).performClick();
        assertEquals(app.getString(R.string.toast_ocr_camera_autofocus_recognize_count_too_less), AppHarness.latestToast());

        // Held still for two readings, the shutter focuses and shoots.
        holdStill();
        holdStill();
        camera.findViewById(R.id.takePhotoButton_imagebutton).performClick();
        AppHarness.waitFor(camera::isFinishing);

        BucardRunner runner = (BucardRunner) AppHarness.start(AppHarness.nextStarted());
        Intent beanIntent = shadowOf(runner).getNextStartedActivityForResult().intent;
        BuCardBean bean = (BuCardBean) AppHarness.start(beanIntent);
        AppHarness.waitFor(bean::isFinishing);
        shadowOf(runner).receiveResult(beanIntent, shadowOf(bean).getResultCode(), shadowOf(bean).getResultIntent());

        String shown = ((TextView) runner.findViewById(R.id.result_textview)).getText().toString();
        assertTrue(shown, shown.startsWith(app.getString(R.string.auth_fail)));
        runner.findViewById(R.id.phoneIntentButton).performClick();
        assertTrue(runner.isFinishing());
    }

    private void holdStill() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {0f, 0f, 9.8f}).setTimestamp(1).build());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }
}
