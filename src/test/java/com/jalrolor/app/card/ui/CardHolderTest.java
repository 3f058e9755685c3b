/*
 * Robolectric tests of the card holder tab. Before the main screen launches, each test registers
 * an account and adds three cards to it through direct server calls. The tests log in, open tab 1
 * and check several things: list order, filtering, the sorts, the detail screen, and deleting,
 * updating, editing and loading a card. Server state is read back through the relate-list call,
 * and local state through the name card holder rows filtered by the account's uid. List rows are
 * built from the adapter, and waits are used throughout because loads and filtering finish on the
 * main looper.
 */
package com.jalrolor.app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.CardHolderMember;
import com.jalrolor.app.card.database.NameCardHolderTable;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Jobs 17 and 18: the card holder lists, searches and sorts the server's cards; one opens and is removed. */
@RunWith(RobolectricTestRunner.class)
public class CardHolderTest {
    /**
     * Taken from the harness; used to register accounts, grant admin rights and read account data.
     */
    private StandInServer server;
    private String tel;
    private String uuid;
    private MainActivityV2 main;
    private CardHolderFragment holder;
    /**
     * Captured before any card is added, so every seeded card's date falls on or after this
     * moment.
     */
    private Date seeded;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        // A random 11-digit number starting with 138, so each test's account is new.
        tel = "138" + String.format("%08d", (long) (Math.random() * 1e8));
        uuid = server.register(tel, "pw", 0);
        seeded = new Date();
        addCard("张三", "13900000001", "Beta");
        addCard("李四", "13900000009", "Gamma");
        addCard("王五", "13900000005", "Alpha");
        main = (MainActivityV2) AppHarness.launch();
        // Index 1 of the fragments is the holder, matching tab 1 selected below.
        holder = (CardHolderFragment) main.fragments[1];
    }

    /**
     * Sends a request to the server directly, without going through the app, and parses the answer
     * as an ApiResult.
     */
    private static ApiResult call(String url) throws Exception {
        return ApiResult.parse(HttpUtils.readString(HttpUtils.openStream(url, null)));
    }

    /** Puts a card in the account's holder on the server. */
    private void addCard(String name, String mobile, String org) throws Exception {
        // Every field the detail screen shows is filled in, so the screen test can check them in
        // order.
        JSONObject p = new JSONObject().put("uuid", uuid).put("username", name).put("cell", mobile).put("org", org)
                .put("title", "Title of " + name).put("addr", "Road 1").put("phone", "010-1").put("fax", "010-2")
                .put("website", "b.example");
        p.put("mm", "77" + mobile); // a member number, which the load-from-server item needs
        assertTrue(call(ServerUrls.getAddCardUrl("para", p.toString())).isSuccess());
        // Spins until the millisecond clock moves on, so no two cards share a date and the date
        // sort has a fixed order: newest first gives 王五, 李四, 张三.
        long added = System.currentTimeMillis();
        while (System.currentTimeMillis() == added) {
            Thread.yield(); // each card gets its own date
        }
    }

    /** The account's card holder on the server. */
    private JSONArray serverHolder() throws Exception {
        return call(ServerUrls.getRelateListUrl("para", new JSONObject().put("uuid", uuid).toString())).dataArray;
    }

    private int serverCards() throws Exception {
        return serverHolder().length();
    }

    /**
     * Counts only this account's rows in the provider, matched by uid.
     */
    private int storedCards() {
        try (Cursor c = main.getContentResolver().query(NameCardHolderTable.nameCardHolderUri, CardHolderMember.COLUMNS,
                CardHolderMember.WHERE_UID, new String[] {uuid}, null)) {
            return c.getCount();
        }
    }

    /** Logs in and opens the holder's tab, which loads the server's cards. */
    private void openHolder() {
        // The expected value -1 is Activity.RESULT_OK.
        assertEquals(-1, AppHarness.login(tel, "pw"));
        main.getSupportActionBar().getTabAt(1).select();
        // Both conditions must hold before searching: the three rows must be present and the
        // spinner must be stopped, otherwise a search could run against a load still in progress.
        AppHarness.waitFor(() -> holder.cardAdapter.getCount() == 3 && !refreshing());
    }

    /** The pull-down spinner shows while the server's list loads; search waits for it. */
    private boolean refreshing() {
        return ((SwipeRefreshLayout) holder.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing();
    }

    /**
     * A ListView that has not been measured and laid out has no child views; the 1000 by 3000
     * layout is large enough to create a child for each row, which showCard needs.
     */
    private ListView list() {
        ListView list = (ListView) holder.getView().findViewById(R.id.scrollview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** Logs in, opens the card holder and opens the card at that row. */
    private IDCardLocalDetialActivity openCard(int position) {
        openHolder();
        return showCard(position);
    }

    /** Opens the card at that row of the list as it is. */
    private IDCardLocalDetialActivity showCard(int position) {
        ListView list = list();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return (IDCardLocalDetialActivity) AppHarness.start(AppHarness.nextStarted());
    }

    /** The names the list shows, top to bottom. */
    private String names() {
        // Each row is built from the adapter rather than taken from the list's children, so every
        // row counts whether or not it is laid out; an empty list yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < holder.cardAdapter.getCount(); i++) {
            View row = holder.cardAdapter.getView(i, null, list());
            sb.append(((TextView) row.findViewById(R.id.name)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Filtering and sorting are applied asynchronously, so the check polls until the names match.
     */
    private void showsNames(String expected) {
        AppHarness.waitFor(() -> names().equals(expected));
    }

    /**
     * Searches depth-first from the given view and returns the first SearchView found, or null;
     * for a view that is not a ViewGroup the loop condition fails at once.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void search(String text) {
        // Setting the query without submitting filters as the text changes.
        searchView(main.getWindow().getDecorView()).setQuery(text, false);
    }

    private void sortBy(int item) {
        shadowOf(main).clickMenuItem(item);
    }

    @Test
    public void holderListsTheServersCardsAndSearchNarrowsThem() throws Exception {
        openHolder();
        assertEquals("李四 王五 张三", names());
        assertEquals("Cards (3)", main.getTitle().toString());
        assertEquals(3, storedCards());
        // Two searches show that one string can match the first card and another the second; the
        // empty query restores all three.
        search("zs");
        showsNames("张三");
        search("李");
        showsNames("李四");
        search("");
        showsNames("李四 王五 张三");

        addCard("赵六", "13900000007", "Delta");
        // Calling onRefresh stands in for the user pulling down; it adds the fourth card to both
        // the list and the stored rows.
        holder.onRefresh(); // pulled down
        showsNames("李四 王五 赵六 张三");
        assertEquals(4, storedCards());
    }

    @Test
    public void eachSortOrdersTheCardsAndSearchesItsOwnColumn() {
        openHolder();
        // By company the order is Alpha, Beta, Gamma, so 王五, 张三, 李四; the search gam then matches
        // Gamma.
        sortBy(R.string.menu_sortby_company);
        showsNames("王五 张三 李四");
        search("gam");
        showsNames("李四");
        // By mobile the endings 0001, 0005, 0009 give 张三, 王五, 李四.
        sortBy(R.string.menu_sortby_mobile);
        showsNames("张三 王五 李四");
        search("0005");
        showsNames("王五");
        sortBy(R.string.menu_sortby_date);
        showsNames("王五 李四 张三");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // Adding 86400000 ms moves the date to the next day; no card dates from then, so the list
        // empties, while the seeding day shows all three.
        search(day.format(new Date(seeded.getTime() + 86400000L))); // added since the next day: none
        showsNames("");
        search(day.format(seeded));
        showsNames("王五 李四 张三");
    }

    @Test
    public void aCardOpensWithItsFieldsRemoveDeletesItAndRegisterUpdatesAHeldOneInPlace() throws Exception {
        // Row 0 in the default order is 李四, so the screen must show that card's fields in this
        // order.
        IDCardLocalDetialActivity detail = openCard(0);
        String screen = AppHarness.screen(detail);
        assertTrue(screen, screen.contains("李四\nTitle of 李四\nGamma\n010-2\nRoad 1\nb.example\n010-1\n13900000009\n"));

        // The menu_update item deletes the card once the dialog is confirmed; the server, the
        // stored rows and the list each drop to two.
        shadowOf(detail).clickMenuItem(R.string.menu_update);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(detail::isFinishing);
        assertTrue(AppHarness.toastShown("Card deleted."));
        assertEquals(2, serverCards());
        assertEquals(2, storedCards());
        showsNames("王五 张三");

        // The member account is given a number that shares its tail with the test account's; the
        // member's own card is created and then saved into the holder by its mm value.
        String member = server.register("137" + tel.substring(3), "pw", 0); // a member's card held by number: type 0
        call(ServerUrls.getCreateVcfUrl("para", new JSONObject().put("uuid", member).put("username", "赵六").toString()));
        String mm = server.accountData(member).getString("mm");
        call(ServerUrls.getSaveYCardUrl("para", new JSONObject().put("uuid", uuid).put("mm", mm).toString()));
        holder.onRefresh();
        showsNames("王五 赵六 张三");
        detail = showCard(1);
        shadowOf(detail).clickMenuItem(R.string.menu_register);
        AppHarness.waitFor(detail::isFinishing);
        assertTrue(AppHarness.toastShown("Card updated."));
        // After the update, the held member card at index 2 on the server still has type 0.
        assertEquals(0, serverHolder().getJSONObject(2).getInt("type"));
        holder.onRefresh();
        // The names already match before the reload, so the wait is on the spinner; that way the
        // count checks run against the reloaded list.
        AppHarness.waitFor(() -> !refreshing()); // the names already match, so wait for the stored list
        showsNames("王五 赵六 张三");
        assertEquals(3, serverCards());
        assertEquals(3, storedCards());
    }

    /**
     * An admin edits card 0 through the recognition screen, and the edited values replace the
     * company and phone lines. The load-from-server item is then visible and loads the card
     * without adding to the server's count.
     */
    @Test
    public void anOcrEditUpdatesTheCardAndAnAdministratorLoadsItFromTheServer() throws Exception {
        server.makeAdmin(uuid);
        IDCardLocalDetialActivity detail = openCard(0);
        shadowOf(detail).clickMenuItem(R.string.menu_idcard_ocr);
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        IdcardRecognitionResultActivity result = (IdcardRecognitionResultActivity) AppHarness.start(edit);
        ((EditText) result.findViewById(R.id.nation_view)).setText("Omega");
        ((EditText) result.findViewById(R.id.validity_view)).setText("010-9");
        result.findViewById(R.id.submit_button).performClick();
        AppHarness.waitFor(result::isFinishing);
        assertTrue(AppHarness.toastShown("Card updated."));
        // The recognition screen's result is passed back to the detail screen by hand, so it
        // redraws with the edited fields.
        shadowOf(detail).receiveResult(edit, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        String screen = AppHarness.screen(detail);
        assertTrue(screen, screen.contains("李四\nTitle of 李四\nOmega\n010-2\nRoad 1\nb.example\n010-9\n13900000009\n"));
        assertEquals(3, serverCards());
        assertEquals(3, storedCards());

        // Visibility of the load item is set only in onPrepareOptionsMenu, so both callbacks are
        // run on a fresh menu before checking it.
        RoboMenu menu = new RoboMenu(detail); // the menu as the action bar asks for it
        detail.onCreateOptionsMenu(menu);
        detail.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.string.menu_loadcard).isVisible());
        shadowOf(detail).clickMenuItem(R.string.menu_loadcard);
        AppHarness.waitFor(detail::isFinishing);
        assertEquals(3, serverCards());
    }

    @Test
    public void removingACardTheServerNoLongerHoldsKeepsItAndSaysWhy() throws Exception {
        // Row 2 is 张三; its server id is used to drop the card from the holder behind the app's
        // back.
        IDCardLocalDetialActivity detail = openCard(2);
        long sid = detail.cardInfo.sid;
        call(ServerUrls.getDelRelateUrl("para", new JSONObject().put("uuid", uuid).put("_id", sid).toString()));

        shadowOf(detail).clickMenuItem(R.string.menu_update);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String refusal = "There is no card " + sid + " in your card holder.";
        // The refusal toast names the server id, and the screen and stored rows stay as they were.
        AppHarness.waitFor(() -> AppHarness.toastShown(refusal));
        assertFalse(detail.isFinishing());
        assertEquals(3, storedCards());
    }

    @Test
    public void aCardScreenStartedWithoutExtrasCloses() {
        // A start with null extras finishes during onCreate, so only create is run.
        IDCardLocalDetialActivity.start(main, null);
        // finished in onCreate, so it goes no further than that
        assertTrue(Robolectric.buildActivity(IDCardLocalDetialActivity.class, AppHarness.nextStarted()).create().get().isFinishing());
    }

    /**
     * While signed out, tab 1 shows a login tip; its dialog's positive button starts
     * LoginActivity.
     */
    @Test
    public void loggedOutHolderOffersTheLogin() {
        main.getSupportActionBar().getTabAt(1).select();
        // Idles so the tab's fragment view is attached before the tip is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = (TextView) holder.getView().findViewById(R.id.btnLogin);
        assertTrue(tip.isShown());
        tip.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
    }
}
