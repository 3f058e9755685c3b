/*
 * Receives the recognition service binder and stores it on the activity under syncLock. It then
 * starts an AuthThread to run recognition away from the callback thread; disconnection clears the
 * binder.
 */
package dalbelia.BusinessCard.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class RecogConnection implements ServiceConnection
{
	final BuCardBean activity;

	RecogConnection(BuCardBean act)
	{
		this.activity = act;
	}

	@Override
	public void onServiceConnected(ComponentName compName, IBinder binder)
	{
		try
		{
			synchronized (activity.syncLock)
			{
				activity.recogBinder = ((RecogServiceBinder) binder);
				if (activity.recogBinder != null)
				{
					AuthThread thread = new AuthThread(this);
					thread.start();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName)
	{
		activity.recogBinder = null;
	}
}
