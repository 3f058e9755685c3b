/*
 * Draws one extra header view on top of a ListView and keeps it pinned at the top while the list
 * scrolls. The header is measured in onMeasure and placed in onLayout alongside the list, then
 * drawn over the children in dispatchDraw whenever headerVisible is set. updatePinnedHeader asks
 * the PinnedHeaderAdapter for a state at the first visible position, then hides the header, pins
 * it, or pushes it up with fading alpha. onLayout calls it after each layout, and it is public so
 * other callers can run it too.
 */
package com.jalrolor.app.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView{

	private boolean headerVisible;
	private View headerView;
	private PinnedHeaderAdapter adapter;
	private int headerWidth;
	private int headerHeight;
	
	public PinnedHeaderListView(Context context) {
		super(context);
	}
	
	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Does nothing until a header view is set. A state other than 0, 1 or 2 leaves headerVisible
	 * as it was.
	 */
	public void updatePinnedHeader(int firstVisibleItem){
		if(headerView == null){
			return;
		}
		
		int state = adapter.getPinnedHeaderState(firstVisibleItem);
		
		int alpha;
		int offset;
		switch (state) {
		// this state means not to show the pinned header
		case 0:
			headerVisible = false;
			break;
		// the pinned header stays at the top
		case 1:
			adapter.configurePinnedHeader(headerView,firstVisibleItem, 255);
			
			// Re-lays the header only when it has moved, so a header already pinned at the top is
			// not laid out again on every call.
			if(headerView.getTop()!=0){
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		// the pinned header is pushed up and fades out
		case 2:
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			int headerHeight = headerView.getHeight();
			
			int y;
			// While the first child's bottom edge is above the header's height, the header slides
			// up by the overlap and fades in proportion. Example: height 60 and bottom 30 give y =
			// -30, alpha = 255*30/60 = 127 by integer division, and a header placed from -30 to
			// 30.
			if(bottom < headerHeight){
				y = (bottom - headerHeight);
				alpha = 255*(headerHeight+y)/headerHeight;
				offset = y;
			} else {
				offset = 0;
				alpha = 255;
			}
			adapter.configurePinnedHeader(headerView,firstVisibleItem, alpha);
			
			if(headerView.getTop() != offset){
				headerView.layout(0, offset, headerWidth, this.headerHeight + offset);
			}
			headerVisible = true;
			break;
		}
	}




	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The header is drawn after the list children so it covers them.
		super.dispatchDraw(canvas);
	
		if(headerVisible){
			drawChild(canvas, headerView,getDrawingTime());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(headerView != null){
			// Layout resets the header to the top before updatePinnedHeader moves it for the
			// current scroll position.
			headerView.layout(0, 0, headerWidth, headerHeight);
			
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(headerView != null){
			// Measures the header with the list's own specs; the width and height kept here are
			// reused by every later header layout.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		
		}
	}


	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must also implement PinnedHeaderAdapter, or this cast throws
		// ClassCastException.
		this.adapter = (PinnedHeaderAdapter)adapter;
	}


	/**
	 *  keep pinned head view in its place when the ListView scrolls
	 */
	public void setPinnedHeaderView(View view){
		headerView = view;
		if(headerView != null){
			// Fading edges are turned off while a header is set, and requestLayout makes onMeasure
			// and onLayout size and place the new view.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}
	
	
}
