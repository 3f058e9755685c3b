package com.alnorix.jalrolor.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalrolor.app.card.ui.BrowserActivity;

public class IntentUtils {

    /** Opens the dialler with the number. */
    public static void callPhone(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Opens the SMS app with the text, to one number or several separated by commas. */
    public static void sendCard(Context context, String numbers, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers));
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
    }

    /** Opens the page in the app's browser. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("extra_address", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Calls a phone number, or writes a mail to an address. */
    public static void startAction(Context context, String value) {
        if (value.contains("@")) {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value)));
        } else {
            callPhone(context, value);
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
