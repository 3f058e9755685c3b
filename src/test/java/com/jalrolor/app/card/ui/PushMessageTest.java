/*
 * Tests the handling of pushed messages. message builds a UMessage with a notification body naming
 * an activity to open and extras holding a type and an mm value. Delivering it through PushAgent
 * must add a row to the local message table, which the message list screen shows and can delete.
 * Tapping a notification opens a card page in the browser or the activity the message names,
 * depending on the extra type. storedMessages counts table rows so each step can be checked
 * against storage as well as the screen.
 */
package com.jalrolor.app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.database.YmessageTable;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Job 24: push messages are stored, listed, deleted and opened. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
    }

    private static UMessage message(String id, String title, String activity, String type) throws Exception {
        // The after_open go_activity entry with an activity name tells the tap which screen to
        // start; extra type and mm are read by the app when the notification is tapped.
        return new UMessage(new JSONObject().put("msg_id", id).put("display_type", "notification")
                .put("body", new JSONObject().put("title", title).put("text", title + " text")
                        .put("after_open", "go_activity").put("activity", activity))
                .put("extra", new JSONObject().put("type", type).put("mm", "12345678901234567")));
    }

    private int storedMessages() {
        // Counts every stored row, so each test relies on starting from an empty table.
        try (Cursor cursor = app.getContentResolver().query(YmessageTable.ymessageUri, YmessageTable.ymessageColumns, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void messageIsStoredListedAndDeleted() throws Exception {
        String uuid = server.register("13722100001", "pw", 0);
        Activity main = AppHarness.launch();
        AppHarness.login("13722100001", "pw");
        // The token is read once after login; the wait then holds until the server has stored that
        // same token for the uuid.
        String token = app.getSharedPreferences("umeng_push", 0).getString("device_token", null);
        AppHarness.waitFor(() -> token != null && token.equals(server.pushToken(uuid)));

        // Delivery stores the message at once, so exactly one row exists without waiting.
        PushAgent.getInstance(app).deliverMessage(message("m1", "Meeting", "", "0"));
        assertEquals(1, storedMessages());

        shadowOf(main).clickMenuItem(R.id.menu_message);
        YMessageListActivity list = (YMessageListActivity) AppHarness.start(AppHarness.nextStarted());
        AppHarness.waitFor(() -> AppHarness.screen(list).contains("Meeting text"));

        // Entering selection mode and deleting with nothing selected must only toast and keep the
        // row.
        shadowOf(list).clickMenuItem(R.string.activity_yconversation_01);
        shadowOf(list).clickMenuItem(R.string.activity_yconversation_02);
        assertTrue(AppHarness.toastShown("No messages selected"));
        assertEquals(1, storedMessages());

        ListView listView = (ListView) list.findViewById(R.id.listview);
        AppHarness.waitFor(() -> listView.getChildCount() == 1);
        // Selecting the only row and deleting again removes it from both the list and the table.
        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
        shadowOf(list).clickMenuItem(R.string.activity_yconversation_02);
        AppHarness.waitFor(() -> !AppHarness.screen(list).contains("Meeting"));
        assertEquals(0, storedMessages());
    }

    @Test
    public void tappedNotificationOpensWhatTheMessageNames() throws Exception {
        server.register("13722100011", "pw", 0);
        AppHarness.launch();
        AppHarness.login("13722100011", "pw");
        // Drains the activities started during launch and login, so the next started intent is the
        // one the tap caused.
        while (AppHarness.nextStarted() != null) {
        }

        PushAgent.getInstance(app).clickNotification(message("m2", "Card", IDCardLocalDetialActivity.class.getName(), "1"));
        Intent page = AppHarness.nextStarted();
        // With extra type 1 the tap ignores the named activity and opens the browser at a card URL
        // ending in the message's mm.
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://c.namecard.example/12345678901234567", page.getStringExtra("extra_address"));

        PushAgent.getInstance(app).clickNotification(message("m3", "Other", IDCardLocalDetialActivity.class.getName(), "2"));
        Intent named = AppHarness.nextStarted();
        // With extra type 2 the named activity opens, gets the type extra and no browser address.
        assertEquals(IDCardLocalDetialActivity.class.getName(), named.getComponent().getClassName());
        assertEquals("2", named.getStringExtra("type"));
        assertFalse(named.hasExtra("extra_address"));
    }
}
