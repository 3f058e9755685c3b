package com.jalrolor.app.card.ocr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Robolectric's camera, but one that focuses when asked, whose picture is a real JPEG (the stock
 * shadow never answers autoFocus and hands over an empty picture), and that refuses a picture size
 * it doesn't list, as a device's camera does.
 */
@Implements(Camera.class)
public class FocusingShadowCamera extends ShadowCamera {
    @RealObject
    Camera real;

    @Implementation
    @Override
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, real));
    }

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters parameters) {
        Camera.Size size = parameters.getPictureSize();
        if (!("," + parameters.get("picture-size-values") + ",").contains("," + size.width + "x" + size.height + ",")) {
            throw new RuntimeException("setParameters failed");
        }
        super.setParameters(parameters);
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        Bitmap picture = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        shutter.onShutter();
        jpeg.onPictureTaken(bytes.toByteArray(), real);
    }
}
