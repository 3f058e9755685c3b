package com.jalrolor.app.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.jalrolor.app.card.ui.LoginActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** What the app's tests share: the stand-in server behind the app's proxy, waiting, screens. */
public final class AppHarness {
    private static StandInServer server;

    private AppHarness() {
    }

    /** The stand-in server, started once; the app's HTTP client reaches it as its proxy. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer();
                server.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Under Robolectric the first ProgressBar an activity inflates can't load its framework
        // drawable; one inflated with the application context first lets the app's dialogs show.
        new android.widget.ProgressBar(RuntimeEnvironment.getApplication());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Runs the main looper until the condition holds; background tasks run meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that an intent names, through its whole start-up. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the app through the manifest's launcher intent and returns the screen it hands on to. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Activity welcome = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(welcome::isFinishing);
        return start(nextStarted());
    }

    /** Logs in through the app's login screen and its login dialog; returns the dialog's result. */
    public static int login(String mobile, String password) {
        LoginActivity.start(RuntimeEnvironment.getApplication(), null);
        Activity login = start(nextStarted());
        ((EditText) login.findViewById(R.id.tel)).setText(mobile);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        Intent dialogIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity dialog = start(dialogIntent);
        waitFor(dialog::isFinishing);
        int result = shadowOf(dialog).getResultCode();
        shadowOf(login).receiveResult(dialogIntent, result, null);
        return result;
    }

    /** The text of the latest toast, after the posted ones have shown. */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast with this text has shown, after the posted ones have run. */
    public static boolean toastShown(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.showedToast(text);
    }

    /** The texts that the activity's screen shows, one a line. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        if (activity.getTitle() != null) {
            sb.append("[").append(activity.getTitle()).append("]\n");
        }
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.getId() != View.NO_ID) {
            sb.append("(picture: ").append(view.getResources().getResourceEntryName(view.getId())).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
