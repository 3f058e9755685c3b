package com.jalrolor.app.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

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
        AppHarness.server();
    }

    @Test
    public void startInstallsRegionsAndOpensTheTabs() {
        Activity main = AppHarness.launch();
        assertTrue(main instanceof MainActivityV2);
        assertEquals(4, ((AppCompatActivity) main).getSupportActionBar().getTabCount());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("device.db").exists());
        assertEquals(1, DeviceDatabaseVersion.getVersion());
    }
}
