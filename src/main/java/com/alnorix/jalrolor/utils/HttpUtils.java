/*
 * Sends GET and form-encoded POST requests and returns the response body as a stream. Every
 * streaming call funnels through content, which falls back to the application's shared client and
 * turns any status other than 200 into an HttpResponseException. Callers therefore see one error
 * path, which BaseApplication.getErrorMessage can turn into text. readString and close help
 * consume and release the returned streams.
 */
package com.alnorix.jalrolor.utils;

import com.alnorix.jalrolor.BaseApplication;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;

/**
 * GET and form POST over the app's Apache HttpClient; an answer other than 200 throws.
 */
public class HttpUtils {

    /**
     * Returns the raw response with no status check, unlike the stream methods below.
     */
    public static HttpResponse execute(String url, HttpClient client) throws IOException {
        return client.execute(new HttpGet(url));
    }

    private static InputStream content(HttpUriRequest request, HttpClient client) throws IOException {
        if (client == null) {
            // Needs BaseApplication to be created already, since getInstance is null before its
            // onCreate.
            client = BaseApplication.getInstance().getHttpClient();
        }
        HttpResponse response = client.execute(request);
        int status = response.getStatusLine().getStatusCode();
        // Only 200 counts as success; a 404 becomes HttpResponseException(404, "Not Found") and
        // the body is not returned.
        if (status != HttpStatus.SC_OK) {
            throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
        }
        // The caller owns this stream and must close it, which lets the pooled connection go back
        // to the manager.
        return response.getEntity().getContent();
    }

    /** GET on the given client, or on the app's client when it is null. */
    public static InputStream request(String url, HttpClient client) throws IOException {
        return content(new HttpGet(url), client);
    }

    public static InputStream openStream(String url, String userAgent) throws IOException {
        HttpGet get = new HttpGet(url);
        get.setHeader("User-Agent", userAgent);
        return content(get, null);
    }

    public static InputStream post(String url, String name, String value, String userAgent) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setHeader("User-Agent", userAgent);
        // Sends one form field in a UTF-8 body, so name "data" with value "a b" goes out as
        // data=a+b.
        post.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair(name, value)), "UTF-8"));
        return content(post, null);
    }

    /** Reads the whole stream as UTF-8 text. */
    public static String readString(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes only after all bytes are collected, so a multi-byte character split across
            // two 4096-byte reads is not garbled.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // The stream is left open here; the caller still has to close it.
            throw new UncheckedIOException(e);
        }
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Close failures are logged and swallowed, so this can be called from finally
                // blocks without masking the first error.
                e.printStackTrace();
            }
        }
    }
}
