/*
 * Singleton that caches the screen size in pixels at init time and offers a static helper to write
 * a bitmap as JPEG to a file.
 */
package com.alnorix.jalrolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenMetrics {
	private static ScreenMetrics INSTANCE = new ScreenMetrics();
	private Context context;
	private static int screenHeight;
	private static int screenWidth;
	private ScreenMetrics(){}
	public static ScreenMetrics getInstance() {
		return INSTANCE;
	}
	
	public void init(Context context) {
		this.context = context;
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The static fields hold the size for the orientation current when init ran; a later
		// rotation does not update them.
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
	}
	

	public static boolean saveBitmap(Bitmap bitmap, File outputFile, int quality) {
		boolean ret = false;
		if (bitmap != null) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(outputFile);
				// Always JPEG, with quality from 0 to 100. A null bitmap returns false without
				// opening the file, and a file that cannot be opened returns false.
				ret = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret = false;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}
	
}
