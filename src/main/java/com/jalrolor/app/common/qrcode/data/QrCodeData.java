package com.jalrolor.app.common.qrcode.data;

/**
 * A card as a scan or a card file hands it on: the card's member number (bid, "" when the source
 * names none) and the card itself as JSON with the IdCard keys.
 */
public class QrCodeData {
    private final String bid;
    private final String content;

    public QrCodeData(String bid, String content) {
        this.bid = bid;
        this.content = content;
    }

    public String getBid() {
        return bid;
    }

    /** The card JSON, read with new IdCard(new JSONObject(getContent())). */
    public String getContent() {
        return content;
    }
}
