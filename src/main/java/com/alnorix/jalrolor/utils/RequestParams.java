package com.alnorix.jalrolor.utils;

/** A list request: its URL and its paging state. */
public class RequestParams {
    public String url;
    public LoadResult loadResult;
}
