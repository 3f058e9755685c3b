package com.jalrolor.app.common.qrcode.result;

import com.alnorix.jalrolor.utils.CardUrls;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.jalrolor.app.common.qrcode.data.QrCodeData;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads a vCard with zxing's parser and gives the card as QrCodeData: its JSON carries the IdCard
 * keys. A CELL number is the mobile, a FAX number the fax, any other the phone (an untyped number
 * is the mobile while there is none); a URL that is a card link gives the member number, the first
 * other URL the website.
 */
public class VCardResultParser {

    private static final String[] CARD_KEYS = {"username", "mobile", "phone", "fax", "mm", "email", "title",
            "org", "website", "imgaddr", "admin_code", "address"};

    /** null when the text is not a vCard or names nobody. */
    public QrCodeData parse(Result result) {
        AddressBookParsedResult parsed = new com.google.zxing.client.result.VCardResultParser().parse(result);
        if (parsed == null || parsed.getNames() == null) {
            return null;
        }
        Map<String, String> card = new HashMap<String, String>();
        card.put("username", parsed.getNames()[0]);
        putFirst(card, "email", parsed.getEmails());
        putFirst(card, "address", parsed.getAddresses());
        if (card.containsKey("address")) {
            card.put("address", card.get("address").replace('\n', ' '));
        }
        if (parsed.getOrg() != null) {
            card.put("org", parsed.getOrg());
        }
        if (parsed.getTitle() != null) {
            card.put("title", parsed.getTitle());
        }
        String[] numbers = parsed.getPhoneNumbers();
        String[] types = parsed.getPhoneTypes();
        for (int i = 0; numbers != null && i < numbers.length; i++) {
            String type = types[i] == null ? "" : types[i].toUpperCase(Locale.ENGLISH);
            String key = "phone";
            if (type.contains("FAX")) {
                key = "fax";
            } else if (type.contains("CELL") || (type.length() == 0 && !card.containsKey("mobile"))) {
                key = "mobile";
            }
            if (!card.containsKey(key)) {
                card.put(key, numbers[i]);
            }
        }
        String[] urls = parsed.getURLs();
        for (int i = 0; urls != null && i < urls.length; i++) {
            String id = CardUrls.extractId(urls[i]);
            if (id != null) {
                card.put("mm", id);
            } else if (!card.containsKey("website")) {
                card.put("website", urls[i]);
            }
        }
        for (String key : CARD_KEYS) {
            if (!card.containsKey(key)) {
                card.put(key, "");
            }
        }
        return new QrCodeData(card.get("mm"), new JSONObject(card).toString());
    }

    private static void putFirst(Map<String, String> card, String key, String[] values) {
        if (values != null && values.length > 0) {
            card.put(key, values[0]);
        }
    }
}
