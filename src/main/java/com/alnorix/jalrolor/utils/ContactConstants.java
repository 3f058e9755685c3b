/*
 * Shared constants: three phone keys, three email keys, three Android phone label types (mobile,
 * home, work), and JPEG as the bitmap compression format.
 */
package com.alnorix.jalrolor.utils;

import android.graphics.Bitmap;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public final class ContactConstants {

	public static final String[] PHONE_KEYS = {"phone", "secondary_phone", "tertiary_phone"};
	public static final String[] EMAIL_KEYS = {"email", "secondary_email", "tertiary_email"};
	public static final int[] LABEL_TYPES = {Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK};
	public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
}
