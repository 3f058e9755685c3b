/*
 * Runs the activity's authorization and recognition sequence on its own thread, away from the
 * connection callback.
 */
package dalbelia.BusinessCard.android;

class AuthThread extends Thread
{
	final RecogConnection connection;

	AuthThread(RecogConnection conn)
	{
		this.connection = conn;
	}

	@Override
	public void run()
	{
		connection.activity.runAuthorization();
	}
}
