/*
 * Checks the update flow that follows a login. setUp fills a 50,000-byte package from seed 7 and
 * launches the app. updateScreenAfterLogin publishes the current version with that package and a
 * given MD5, then logs in a new account and runs the UpdateService the login started. It opens the
 * UpdateActivity the service starts, taps update and waits until the button is enabled again. The
 * tests cover a digest that does not match, the matching one, a later version replacing an earlier
 * one, and an update downloaded but not installed.
 */
package com.jalrolor.app.card.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.utils.PreferenceHelper;
import com.jalrolor.app.common.update.UpdateActivity;
import com.jalrolor.app.common.update.UpdateService;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** Job 9: after a login the app checks for a new version; UpdateActivity downloads it and checks its MD5. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private StandInServer server;
    private Application app;
    private final byte[] apk = new byte[50000];
    /**
     * Changed between calls by the version-replacement test; the version name is built as version
     * + ".0".
     */
    private int version = 2;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        app = RuntimeEnvironment.getApplication();
        // A fixed seed gives the same package bytes on every run.
        new Random(7).nextBytes(apk);
        AppHarness.launch();
    }

    /** Publishes the version, logs in, runs the update check the login starts, and opens the screen it starts. */
    private Activity updateScreenAfterLogin(String md5) throws Exception {
        server.publishVersion(version, version + ".0", apk, md5);
        // Random mobile number, so each call registers a fresh account.
        String tel = "138" + String.format("%08d", (long) (Math.random() * 1e8));
        server.register(tel, "pw", 0);
        assertEquals(Activity.RESULT_OK, AppHarness.login(tel, "pw"));
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), check.getComponent().getClassName());
        // Clearing started activities means the next one seen can only come from the update
        // service.
        shadowOf(app).clearNextStartedActivities();
        // Creates the service and delivers the login's intent with flags 0 and start id 1, so the
        // check runs inside the test.
        Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
        AppHarness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity update = AppHarness.start(AppHarness.nextStarted());
        assertEquals(UpdateActivity.class, update.getClass());
        // For version 2 the release note must end with "Version 2.0.".
        assertTrue(((TextView) update.findViewById(R.id.releasenote)).getText().toString().endsWith("Version " + version + ".0."));
        update.findViewById(R.id.button_update).performClick();
        // The button is disabled during the download and enabled again once it ends, whether the
        // digest matched or not.
        AppHarness.waitFor(() -> update.findViewById(R.id.button_update).isEnabled());
        return update;
    }

    @Test
    public void aWrongMd5IsRefused() throws Exception {
        // A fixed hex string, not the digest of the random bytes.
        updateScreenAfterLogin("0123456789abcdef0123456789abcdef");
        assertEquals(app.getString(R.string.softdownmanger_md5_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(AppHarness.nextStarted());
        // The refused download leaves no file named after the package plus "-2" in the download
        // folder.
        assertFalse(new File(MyApplication.getInstance().getDownloadDir(".download"), app.getPackageName() + "-2").exists());
    }

    @Test
    public void theRightMd5ReachesTheInstaller() throws Exception {
        // Signum 1 keeps the digest positive, and %032x restores leading zeros, so the hex string
        // is always 32 characters.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        Activity update = updateScreenAfterLogin(md5);
        Intent install = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's file must hold exactly the published bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(app.getString(R.string.button_install),
                ((TextView) update.findViewById(R.id.button_update)).getText().toString());
        // The screen stays open, with the button relabelled to install.
        assertFalse(update.isFinishing());
    }

    @Test
    public void aNewerVersionIsDownloadedInPlaceOfAnEarlierOne() throws Exception {
        // Run twice, the second time as version 3 with new bytes from seed 8, so the second
        // install intent must point at the new bytes.
        theRightMd5ReachesTheInstaller();
        version = 3;
        new Random(8).nextBytes(apk);
        theRightMd5ReachesTheInstaller();
    }

    @Test
    public void aDownloadedUpdateNotYetInstalledIsOfferedAtTheNextStart() throws Exception {
        theRightMd5ReachesTheInstaller();
        // Marks the latest version as not installed, the state the next start reacts to.
        PreferenceHelper.getInstance().defaultPrefs.edit().putBoolean("preferences_latest_version_install", false).commit();
        // Starting the launcher activity again must bring up the update prompt.
        AppHarness.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(app.getString(R.string.soft_update_info),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
