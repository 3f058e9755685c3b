/*
 * Progress bar that draws its current percentage as white text centered over the bar; setProgress
 * refreshes the label before delegating to the base class.
 */
package dalbelia.BusinessCard.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar
{
	Paint paint;
	String text;

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}

	public MyProgressBar(Context context)
	{
		super(context);
		initPaint();
	}

	private void initPaint()
	{
		paint = new Paint();
		paint.setColor(Color.WHITE);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Rect bounds = new Rect();
		// Only setProgress sets text, so a progress value must be set before the first draw. For a
		// 200-wide bar with bounds centered at 20, x is 80. centerY is negative for text above the
		// baseline, so y lands below mid-height.
		paint.getTextBounds(text, 0, text.length(), bounds);
		int x = getWidth() / 2 - bounds.centerX();
		int y = getHeight() / 2 - bounds.centerY();
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public synchronized void setProgress(int progress)
	{
		setText(progress);
		super.setProgress(progress);
	}

	void setText(int progress)
	{
		text = String.valueOf(progress) + "%";
	}
}
