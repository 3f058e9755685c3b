package com.alnorix.jalrolor.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code of a card's text on a background thread and hands the bitmap to the callback.
 */
public class QrCodeGenerator extends Thread {
    /** QR texts by detail: 0 the card page, 1 with name and phone, 2 with address and title too. */
    private static final String[] TEMPLATES = {
            "%5$s",
            "MECARD:N:%1$s;TEL:%2$s;URL:%5$s;;",
            "MECARD:N:%1$s;TEL:%2$s;ADR:%3$s;NOTE:%4$s;URL:%5$s;;"};
    private final String content;
    private int height;
    private int width;
    private int spacing;
    private QrCodeCallback callback;

    public QrCodeGenerator(String content) {
        this.content = content;
    }

    /** Its format arguments: name, phone, address, title, card page URL. */
    public static String getTemplate(int detail) {
        return TEMPLATES[detail];
    }

    public void setLayout(int height, int width, int spacing) {
        this.height = height;
        this.width = width;
        this.spacing = spacing;
    }

    public void setCallback(QrCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, spacing);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            callback.onQrCodeReady(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            Logger.error("QrCodeGenerator", e.getMessage());
        }
    }
}
