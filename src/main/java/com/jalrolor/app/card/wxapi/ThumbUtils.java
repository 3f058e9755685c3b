package com.jalrolor.app.card.wxapi;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alnorix.jalrolor.utils.ImageUtils;

/** Thumbnails of local images for WeChat messages. */
public class ThumbUtils {

    /**
     * The image at path scaled to width x height: with crop, filled and cut from the centre; without,
     * fitted inside keeping its shape.
     */
    public static Bitmap createThumb(String path, int width, int height, boolean crop) {
        Bitmap source = ImageUtils.decodeScaledFile(path, width, height);
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        if (crop) {
            float scale = Math.max(width / (float) sourceWidth, height / (float) sourceHeight);
            int cutWidth = Math.min(sourceWidth, Math.round(width / scale));
            int cutHeight = Math.min(sourceHeight, Math.round(height / scale));
            Matrix matrix = new Matrix();
            matrix.setScale(width / (float) cutWidth, height / (float) cutHeight);
            return Bitmap.createBitmap(source, (sourceWidth - cutWidth) / 2, (sourceHeight - cutHeight) / 2,
                    cutWidth, cutHeight, matrix, true);
        }
        float scale = Math.min(width / (float) sourceWidth, height / (float) sourceHeight);
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(sourceWidth * scale)),
                Math.max(1, Math.round(sourceHeight * scale)), true);
    }
}
