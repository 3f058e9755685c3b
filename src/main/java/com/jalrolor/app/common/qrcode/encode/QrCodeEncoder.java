package com.jalrolor.app.common.qrcode.encode;

import com.jalrolor.app.card.data.IdCard;
import com.jalrolor.app.common.qrcode.data.QrCodeData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QrCodeEncoder {

    /**
     * The card as QrCodeData under its member number. The address goes in written out in full
     * (getFullAddress), so the JSON carries no admin code.
     */
    public static QrCodeData encode(IdCard card) {
        Map<String, String> json = new HashMap<String, String>();
        json.put("username", card.name);
        json.put("mobile", card.tel);
        json.put("phone", card.phone);
        json.put("fax", card.fax);
        json.put("mm", card.pinCode);
        json.put("email", card.email);
        json.put("title", card.title);
        json.put("org", card.organization);
        json.put("website", card.website);
        json.put("imgaddr", card.avatar);
        json.put("admin_code", "");
        json.put("address", card.getFullAddress());
        return new QrCodeData(card.pinCode, new JSONObject(json).toString());
    }
}
