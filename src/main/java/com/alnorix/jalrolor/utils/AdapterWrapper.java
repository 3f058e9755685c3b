/*
 * Holds one adapter of any type and passes cursor changes, release and item counts through to it.
 * Cursor calls act only when it is a CursorAdapter, and counting works only for a BaseAdapter.
 */
package com.alnorix.jalrolor.utils;

import android.database.Cursor;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;

/***
 * 保存一个Adapter，可能是ArrayAdapter<E>/CursorAdapter/BaseAdapter
 *
 */
public class AdapterWrapper {
	
	private Object adapter;
	public AdapterWrapper(Object adapter) {
		this.adapter = adapter;
	}
	
	public Object getAdapter() {
		return adapter;
	}
	
	public void changeCursor(Cursor cursor) {
		// A null adapter only logs an error, and an adapter of any other type is left untouched.
		if (adapter == null) {
			Logger.error(TAG, "changeCursor failed, mAdapter is null");
		}else if (adapter instanceof CursorAdapter) {
			((CursorAdapter)adapter).changeCursor(cursor);
		}
	}
	
	public void release() {
		if (adapter!=null) {
			// Swapping in null makes CursorAdapter close its old cursor before the reference is
			// dropped.
			if (adapter instanceof CursorAdapter) {
				((CursorAdapter)adapter).changeCursor(null);
			}
			adapter = null;
		}
	}
	
	public int getCount() {
		if (adapter instanceof CursorAdapter) {
			return ((CursorAdapter)adapter).getCount();
		}else if (adapter instanceof BaseAdapter) {
			return ((BaseAdapter)adapter).getCount();
		}
		// A null adapter, or an object that is not a BaseAdapter, counts as 0.
		return 0;
	}
	private static final String TAG = "AdapterWrapper";
	
}
