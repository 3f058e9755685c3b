/*
 * Drives the group-roster tab of the main screen under Robolectric, against the server the harness
 * returns. setUp registers three accounts whose cards carry a name and company, and creates two
 * groups. In "Team" the logged-in user is the owner and Ann a member; in "Club" Ann is the owner,
 * with the user and Bob as members. setUp then logs in, selects tab 3 and waits until that tab's
 * list shows both groups. Tests read row texts straight from list adapters and open a group by
 * tapping its row. Menu actions are confirmed through the latest alert dialog, and results are
 * checked both on screen and through direct HTTP calls to the server.
 */
package com.jalrolor.app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.CardHolderMember;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

/** Jobs 21 and 22: the rosters list the groups and their members; a group is deleted or left. */
@RunWith(RobolectricTestRunner.class)
public class RosterTest {
    private StandInServer server;
    /**
     * Uuids of the logged-in account and of Ann, plus Ann's mobile number, which the dial check
     * expects after "tel:".
     */
    private String me, ann, annTel;
    private MainActivityV2 main;
    private ListView groups;

    /**
     * Eleven digits: "137" then the random value truncated and zero-padded to eight digits, e.g.
     * 0.00042 gives 42000, then "00042000", then "13700042000". Each setUp therefore most likely
     * registers new numbers.
     */
    private static String mobile() {
        return "137" + String.format("%08d", (long) (Math.random() * 1e8));
    }

    /**
     * Reads the whole response body for the URL and parses it; tests use isSuccess() and dataArray
     * from the result.
     */
    private static ApiResult call(String url) throws Exception {
        return ApiResult.parse(HttpUtils.readString(HttpUtils.openStream(url, null)));
    }

    /** Registers an account whose card carries the name and company. */
    private String account(String tel, String name, String org) throws Exception {
        // The password "pw" is the one setUp later logs in with.
        String uuid = server.register(tel, "pw", 0);
        JSONObject card = new JSONObject().put("uuid", uuid).put("username", name).put("org", org);
        // The card JSON travels under the "para" parameter; asserting success makes setUp fail at
        // once if the server refuses it.
        assertTrue(call(ServerUrls.getCreateVcfUrl("para", card.toString())).isSuccess());
        return uuid;
    }

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        String tel = mobile();
        annTel = mobile();
        me = account(tel, "Me", "Mine Ltd");
        ann = account(annTel, "Ann", "Ann Co");
        String bob = account(mobile(), "Bob", "Bob Inc");
        // The counts the rows show include the owner: Team(2) for me plus Ann, Club(3) for Ann
        // plus me and Bob.
        server.addGroup(me, "Team", ann);
        server.addGroup(ann, "Club", me, bob);
        main = (MainActivityV2) AppHarness.launch();
        // -1 is Activity.RESULT_OK, so the login must succeed.
        assertEquals(-1, AppHarness.login(tel, "pw"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // tasks the tap starts run, and throw, at once
        main.getSupportActionBar().getTabAt(3).select();
        // Restoring the default right after the tab switch limits the inline executor to the tasks
        // that selection starts.
        ShadowPausedAsyncTask.overrideExecutor(null);
        groups = (ListView) main.fragments[3].getView().findViewById(R.id.scrollview);
        // The list is only ready once both groups are in the adapter and the pull-down refresh has
        // ended.
        AppHarness.waitFor(() -> loaded(main.fragments[3].getView(), groups, 2));
    }

    /** The list shows that many rows and its pull-down spinner has stopped (taps count again). */
    private static boolean loaded(View root, ListView list, int count) {
        // A null adapter means the first load has not finished yet.
        return list.getAdapter() != null && list.getAdapter().getCount() == count
                && !((SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout)).isRefreshing();
    }

    /** The texts of one view in each row of the list, top to bottom. */
    private static String rows(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        // getView with a null convertView builds every row fresh, so rows beyond the visible area
        // count too; each text is followed by "; ".
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(((TextView) adapter.getView(i, null, list).findViewById(id)).getText()).append("; ");
        }
        return sb.toString();
    }

    private static void tap(ListView list, int position) {
        // getChildAt only returns laid-out children, so the list is measured and laid out in a
        // 1000 by 3000 box first; the position doubles as the row id.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private RosterActivity openGroup(int position, int members) {
        tap(groups, position);
        // The tap only records the intent; the harness starts the RosterActivity from it, and
        // waiting for the member count with refresh stopped means the roster has loaded.
        RosterActivity roster = (RosterActivity) AppHarness.start(AppHarness.nextStarted());
        ListView list = (ListView) roster.findViewById(R.id.scrollview);
        AppHarness.waitFor(() -> loaded(roster.getWindow().getDecorView(), list, members));
        return roster;
    }

    private static void confirm(RosterActivity roster, int item) {
        // Picks the menu item by id, then presses the positive button of the confirmation dialog
        // it opens.
        shadowOf(roster).clickMenuItem(item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private int serverGroups() throws Exception {
        // Counts the groups the server lists for me, independent of what the screen shows.
        return call(ServerUrls.getHmcUrl("para", new JSONObject().put("uuid", me).toString())).dataArray.length();
    }

    @Test
    public void rostersListTheGroupsAGroupItsMembersAndAMembersCardOpensAndIsSaved() throws Exception {
        assertEquals("Team(2); Club(3); ", rows(groups, R.id.name_view));
        assertEquals("Owner: Me; Owner: Ann; ", rows(groups, R.id.count_view));
        RosterActivity club = openGroup(1, 3);
        ListView members = (ListView) club.findViewById(R.id.scrollview);
        // Ann, Club's owner, comes first, then me and Bob.
        assertEquals("Ann; Me; Bob; ", rows(members, R.id.name));
        assertEquals("Club", club.getTitle().toString());

        tap(members, 0);
        // Tapping a member opens a choice dialog: item 1 dials the member's number, item 0 opens
        // the member's card.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent dial = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + annTel, dial.getDataString());

        tap(members, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IDCardLocalDetialActivity card = (IDCardLocalDetialActivity) AppHarness.start(AppHarness.nextStarted());
        TextView name = (TextView) card.findViewById(R.id.name_view);
        // The card's fields fill in after an asynchronous load, so the test waits for the name.
        AppHarness.waitFor(() -> name.getText().toString().equals("Ann"));
        assertTrue(AppHarness.screen(card).contains("Ann Co\n"));

        shadowOf(card).clickMenuItem(R.string.menu_register); // saved to my card holder
        AppHarness.waitFor(card::isFinishing);
        assertTrue(AppHarness.toastShown("Card added."));
        // The first entry of my card holder on the server must now be Ann's card.
        JSONObject held = call(ServerUrls.getRelateListUrl("para", new JSONObject().put("uuid", me).toString())).dataArray.getJSONObject(0);
        assertEquals("Ann/" + annTel, held.getString("username") + "/" + held.getString("mobile"));
        try (Cursor c = CardHolderMember.queryMembers(card.getContentResolver(), CardHolderMember.WHERE_UID, new String[] {me}, null)) {
            assertTrue(c.moveToFirst());
            // Columns 2, 4 and 13 of the local row hold name, company and the server's _id, tying
            // the local copy to the server entry.
            assertEquals("Ann/Ann Co/" + held.getLong("_id"), c.getString(2) + "/" + c.getString(4) + "/" + c.getLong(13));
        }
    }

    @Test
    public void theOwnerDeletesTheGroup() throws Exception {
        // Team is owned by the logged-in user, so its menu offers deleting but not leaving.
        RosterActivity team = openGroup(0, 2);
        String screen = AppHarness.screen(team);
        assertTrue(screen, screen.contains("Delete roster") && !screen.contains("Leave roster"));
        confirm(team, R.string.delete_remove);
        AppHarness.waitFor(team::isFinishing);
        assertEquals(1, serverGroups());
        // After the roster screen finishes, the groups list reloads down to the one remaining
        // group.
        AppHarness.waitFor(() -> groups.getAdapter().getCount() == 1);
        assertEquals("Club(3); ", rows(groups, R.id.name_view));
    }

    @Test
    public void aMemberLeavesTheGroup() throws Exception {
        // In Club the user is only a member, so the menu offers leaving instead of deleting.
        RosterActivity club = openGroup(1, 3);
        String screen = AppHarness.screen(club);
        assertTrue(screen, screen.contains("Leave roster") && !screen.contains("Delete roster"));
        confirm(club, R.string.local_details);
        AppHarness.waitFor(club::isFinishing);
        assertEquals(1, serverGroups());
        AppHarness.waitFor(() -> groups.getAdapter().getCount() == 1);
        assertEquals("Team(2); ", rows(groups, R.id.name_view));
    }

    @Test
    public void leavingAGroupTheServerNoLongerHasShowsWhyAndKeepsIt() throws Exception {
        RosterActivity club = openGroup(1, 3);
        // Ann, the owner, deletes Club directly on the server, passing the roster's did as hmcid.
        JSONObject para = new JSONObject().put("uuid", ann).put("hmcid", club.rosterInfo.did);
        assertTrue(call(ServerUrls.getDeleteRosterUrl("para", para.toString())).isSuccess());
        confirm(club, R.string.local_details);
        // The leave request then fails: the server's message shows in a dialog, the roster stays
        // open and the groups list keeps both rows.
        AppHarness.waitFor(() -> "There is no such group.".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(club.isFinishing());
        assertEquals(2, groups.getAdapter().getCount());
    }
}
