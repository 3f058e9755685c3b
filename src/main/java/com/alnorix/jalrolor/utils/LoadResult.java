package com.alnorix.jalrolor.utils;

/** Paging state of a list request: the page to load next and the totals seen so far. */
public class LoadResult {
    public int pageIndex = 1;
    public int pageSize = 20;
    public int total;
    public int size;

    public void setTotal(int total) {
        this.total = total;
    }

    public void reset() {
        pageIndex = 1;
        total = 0;
        size = 0;
    }

    /** Moves to the page that holds the item at offset. */
    public void setOffset(int offset) {
        pageIndex = offset / pageSize + 1;
    }
}
