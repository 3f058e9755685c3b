package com.alnorix.jalrolor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilesUtils {

    /**
     * Copies the files of an assets folder whose names end with one of the extensions: *.db
     * files into the databases folder, the others into the files folder.
     */
    public static void installFiles(Context context, String assetDir, String... extensions) {
        try {
            for (String name : context.getAssets().list(assetDir)) {
                for (String extension : extensions) {
                    if (name.endsWith(extension)) {
                        File target = name.endsWith(".db") ? context.getDatabasePath(name) : new File(context.getFilesDir(), name);
                        target.getParentFile().mkdirs();
                        copyStreamToFile(context.getAssets().open(assetDir + "/" + name), target);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies the stream into the file and closes the stream. */
    public static boolean copyStreamToFile(InputStream is, File file) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            HttpUtils.close(is);
            HttpUtils.close(os);
        }
    }

    public static boolean copyFile(File from, File to) {
        try {
            to.getParentFile().mkdirs();
            return copyStreamToFile(new FileInputStream(from), to);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes a file, or a folder with all it holds; null is allowed. */
    public static void deleteFile(String tag, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(tag, child);
            }
        }
        Logger.debug(tag, "delete " + file.getAbsolutePath() + " " + file.delete());
    }
}
