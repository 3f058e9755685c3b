package com.jalrolor.app.common.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alnorix.jalrolor.utils.CardUrls;
import com.alnorix.jalrolor.utils.Logger;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ui.IDCardDetialActivity;

import java.io.IOException;

/**
 * The QR code scanner: shows the camera preview and decodes its frames one after another. A card
 * link (CardUrls.extractId), "MM:" and a member number, or a bare member number opens that card in
 * IDCardDetialActivity; any other text is shown. Either way the scanner closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";

    private SurfaceView previewView;
    private boolean hasSurface;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private final QRCodeReader reader = new QRCodeReader();

    /** The app passes returnResult false: a scanned card is opened from here, not handed back. */
    public static void start(Activity activity, boolean returnResult) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        previewView = (SurfaceView) findViewById(R.id.preview_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = previewView.getHolder();
        if (hasSurface) {
            startPreview(holder);
        } else {
            // The preview starts in surfaceCreated.
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        stopPreview();
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // null when the device has no back-facing camera
            camera = Camera.open();
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "open camera: " + e);
            stopPreview();
        }
        if (camera == null) {
            MyApplication.getInstance().showMessage(R.string.msg_camera_framework_bug);
            finish();
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        camera.setOneShotPreviewCallback(this);
        camera.startPreview();
    }

    private void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Decodes one preview frame (NV21: its first width x height bytes are the luminance). */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame: decode the next one.
            if (camera != null) {
                camera.setOneShotPreviewCallback(this);
            }
            return;
        } finally {
            reader.reset();
        }
        handleDecode(result.getText());
    }

    private void handleDecode(String text) {
        String cardId = CardUrls.extractId(text);
        if (cardId == null) {
            cardId = CardUrls.extractMmId(text);
        }
        if (cardId == null && text.length() == CardUrls.URL_ID_LENGTH && TextUtils.isDigitsOnly(text)) {
            cardId = text;
        }
        if (cardId != null) {
            startActivity(new Intent(this, IDCardDetialActivity.class).putExtra("extra_bid", cardId));
        } else {
            MyApplication.getInstance().showMessage(text);
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
