package com.jalrolor.app.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (not a test): launches the manifest's launcher activity under Robolectric with
 * the stand-in server running, lets the start-up run, and prints what each screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHarness.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity welcome = AppHarness.start(launch);
        System.out.println("== " + launch.getComponent().getShortClassName() + " (launcher) shows:\n" + AppHarness.screen(welcome));
        AppHarness.waitFor(() -> welcome.isFinishing());
        Intent next = AppHarness.nextStarted();
        Activity main = AppHarness.start(next);
        System.out.println("== the start-up hands on to " + next.getComponent().getShortClassName() + ", which shows:\n"
                + AppHarness.screen(main));
    }
}
