/*
 * Turns stored QrCodeData back into an IdCard by parsing its content as JSON; malformed content
 * reaches the caller as JSONException.
 */
package com.jalrolor.app.common.qrcode.result;

import com.jalrolor.app.card.data.IdCard;
import com.jalrolor.app.common.qrcode.data.QrCodeData;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardConverter {

    public static IdCard toIdCard(QrCodeData data) throws JSONException {
        return new IdCard(new JSONObject(data.getContent()));
    }
}
