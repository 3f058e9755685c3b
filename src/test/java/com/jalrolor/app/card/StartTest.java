package com.jalrolor.app.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.alnorix.jalrolor.utils.NetworkListener;
import com.alnorix.jalrolor.utils.NetworkMonitor;
import com.jalrolor.app.card.database.DeviceDatabaseVersion;
import com.jalrolor.app.card.ui.MainActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the start installs the region database and hands on to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // server() starts the shared server only once, but resets the proxy properties on every
        // call, so each test reaches it.
        AppHarness.server();
    }

    @Test
    public void startInstallsRegionsAndOpensTheTabs() {
        // launch waits for the launcher activity to finish, then starts the activity it handed on
        // to.
        Activity main = AppHarness.launch();
        assertTrue(main instanceof MainActivityV2);
        assertEquals(4, ((AppCompatActivity) main).getSupportActionBar().getTabCount());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("device.db").exists());
        assertEquals(1, DeviceDatabaseVersion.getVersion());
    }

    @Test
    public void appHelpersTakePlainNamesAndListenersThatLeave() {
        assertEquals("card", MyApplication.getInstance().getFileNameWithoutExtension("card.png"));
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        int[] heard = new int[1];
        // This listener removes itself from inside the callback, while the monitor is still
        // dispatching.
        NetworkListener once = new NetworkListener() {
            public void onNetworkChanged(NetworkMonitor m) {
                m.removeListener(this);
            }
        };
        // Registered after the self-removing listener, it must still be called; a nonzero count
        // proves that removal did not make dispatch skip it.
        NetworkListener counter = m -> heard[0]++;
        NetworkListener other = m -> { };
        monitor.addListener(once);
        monitor.addListener(counter);
        monitor.addListener(other);
        monitor.register();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The monitor is a singleton, so the remaining listeners are removed to keep them out of
        // later tests.
        monitor.removeListener(counter);
        monitor.removeListener(other);
        assertTrue(heard[0] > 0);
    }
}
