/*
 * Main-thread handler that turns the codes posted by runAuthorization into UI changes. Code 3
 * starts the image's scale animation, reveals the strip with a sliding animation and shows the
 * status text. Codes 10, 40, 80, 90 and 100 set the progress bar to that same value, and any other
 * code is ignored.
 */
package dalbelia.BusinessCard.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler
{
	final BuCardBean activity;

	ProgressHandler(BuCardBean act)
	{
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 3)
		{
			this.activity.imageView
					.startAnimation(this.activity.scaleAnimation);

			this.activity.stripView.setVisibility(View.VISIBLE);

			// ImageView's int overload uses a 0–255 scale, so 80 is about 31% opacity.
			this.activity.stripView.setAlpha(80);
			this.activity.stripView
					.startAnimation(this.activity.translateAnimation);

			this.activity.statusText.setVisibility(View.VISIBLE);

			int distinguish = this.activity.getResources().getIdentifier(
					"distinguish", "string", this.activity.getPackageName());
			String statusString = this.activity.getResources()
					.getString(distinguish);
			this.activity.statusText.setText(statusString);
		}

		if (msg.what == 10)
			this.activity.progressBar.setProgress(10);
		if (msg.what == 40)
			this.activity.progressBar.setProgress(40);
		if (msg.what == 80)
			this.activity.progressBar.setProgress(80);
		if (msg.what == 90)
			this.activity.progressBar.setProgress(90);
		if (msg.what == 100)
			this.activity.progressBar.setProgress(100);
	}
}
