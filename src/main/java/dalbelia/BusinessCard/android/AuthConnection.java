/*
 * Receives the auth service binding and runs the license check once, using the values the activity
 * read from its intent. On success it binds the recognition service. On failure it reports the
 * auth code through sendResult, which finishes the activity. Once the binder has been stored, the
 * auth service is unbound in every outcome.
 */
package dalbelia.BusinessCard.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

class AuthConnection implements ServiceConnection
{
	final BuCardBean activity;

	AuthConnection(BuCardBean act)
	{
		this.activity = act;
	}

	@Override
	public void onServiceConnected(ComponentName compName, IBinder binder)
	{
		activity.authBinder = ((AuthBinder) binder);
		try
		{
			AuthParams params = new AuthParams();
			params.authFile = activity.authFile;
			params.serialNumber = activity.serialNumber;
			params.devCode = activity.devCode;
			params.dateFile = activity.dateFile;
			params.versionFile = activity.versionFile;
			params.serverUrl = activity.serverUrl;

			activity.resultCode = activity.authBinder
					.authorize(params);

			if (activity.resultCode == 0)
			{
				Intent intent1 = new Intent(activity.getApplicationContext(),
						RecogService.class);
				// Flag 1 is BIND_AUTO_CREATE; RecogConnection continues from here.
				activity.bindService(intent1, activity.recogConnection, 1);
			}
			else
			{
				RecogResult result = new RecogResult();
				result.authCode = activity.resultCode;
				activity.sendResult(result);
			}
		} catch (Exception e)
		{
			// Only records the failure; nothing is sent back to the caller on this path.
			activity.resultCode = -1;
		} finally
		{
			if (activity.authBinder != null)
				activity.unbindService(activity.authConnection);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName compName)
	{
		activity.authBinder = null;
	}
}
