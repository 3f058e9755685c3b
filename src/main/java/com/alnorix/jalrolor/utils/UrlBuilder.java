/*
 * Builds a URL by chained appends: fixed parts go in as they are, and values are URL-encoded as
 * UTF-8.
 */
package com.alnorix.jalrolor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {
    private final StringBuilder sb;

    public UrlBuilder(String base) {
        sb = new StringBuilder(base);
    }

    public UrlBuilder append(Object part) {
        sb.append(part);
        return this;
    }

    /** Appends the value URL-encoded as UTF-8. */
    public UrlBuilder appendValue(String value) {
        try {
            // URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c".
            sb.append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
