/*
 * Drives the card-exchange screen end to end against StandInServer. A second phone is played by
 * calling server URLs directly through other and poll, while this phone is driven through its UI.
 * Each test seeds accounts with named cards, fixes positions, opens the exchange screen from the
 * info page and then asks, agrees or refuses from either side. The screen field holds the activity
 * that openExchange built. tearDown closes that activity unless leaveExchange already did.
 */
package com.jalrolor.app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** Job 22: exchange cards with people nearby (ask, agree, refuse), from the info page's exchange icon. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    private StandInServer server;
    /**
     * Set only by openExchange; tearDown checks isDestroyed because a test may already have closed
     * the screen through leaveExchange.
     */
    private ActivityController<ChangeIDCardActivity> screen;

    @Before
    public void setUp() {
        // Each test takes the server from AppHarness and registers fresh mobiles, so accounts from
        // other tests do not mix in.
        server = AppHarness.server();
    }

    @After
    public void tearDown() {
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    /** Registers an account with a name on its card; returns its uuid. */
    private String account(String mobile, String name) throws Exception {
        // Registering alone leaves the card without a name, so the create-card call follows to
        // give the rows and toasts a name to show.
        String uuid = server.register(mobile, "pw", 0);
        other(ServerUrls.getCreateVcfUrl("para", new JSONObject().put("uuid", uuid).put("username", name).toString()));
        return uuid;
    }

    /** A call of the other phone, straight to the server. */
    private static ApiResult other(String url) throws Exception {
        // Skips the app's UI and its login state: the URL already carries the acting uuid, and the
        // reply is parsed into an ApiResult so the test can read success, data or dataArray.
        return ApiResult.parse(HttpUtils.readString(HttpUtils.request(url, null)));
    }

    /** The other phone reports its position (and so shows up nearby); answers its exchange data. */
    private static JSONObject poll(String uuid, double lat, double lng) throws Exception {
        // Reporting a position is what puts the account into other people's nearby search. The
        // same reply carries the exchange lists the tests read, such as ask and status.
        return other(ServerUrls.getChangeVcfUrl("para", new JSONObject().put("uuid", uuid).put("lat", lat)
                .put("lng", lng).put("lasttime", -1).toString())).data;
    }

    /** This phone's position, as Android's location service has it. */
    private static void setPosition(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow delivers the fix as if the network provider reported it, so the exchange
        // screen reads this position when it searches.
        shadowOf(manager).simulateLocation(location);
    }

    /** Starts the app, logs in and opens the exchange screen by the info page's exchange icon. */
    private Activity openExchange(String mobile) {
        Activity main = AppHarness.launch();
        AppHarness.login(mobile, "pw");
        main.findViewById(R.id.icon_state).performClick();
        // The icon click only records the intent; building from it runs create, start and resume,
        // so the lists load as they would on a device.
        screen = Robolectric.buildActivity(ChangeIDCardActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return main;
    }

    /** The row view holder of a list on the exchange screen, once the list shows it. */
    private PersonViewHolder row(int listId, int position) {
        RecyclerView list = (RecyclerView) screen.get().findViewById(listId);
        // The list fills after server replies, so the test waits until a holder exists for the
        // position instead of reading a row that is not yet bound.
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (PersonViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The ask button of a row of the people nearby, as shown now. */
    private Button action(int position) {
        // Looked up again on each call, because the button's text and enabled state change as
        // answers arrive and rebinding may hand back another holder.
        return row(R.id.load_person_data, position).actionButton;
    }

    private void leaveExchange() {
        screen.pause().stop().destroy();
    }

    private static int status(JSONObject data, String uuid) throws Exception {
        // Scans the status entries for one whose t matches the uuid and returns its tstatus. When
        // no entry matches, as before any answer, it returns 0.
        JSONArray status = data.getJSONArray("status");
        for (int i = 0; i < status.length(); i++) {
            if (status.getJSONObject(i).getString("t").equals(uuid)) {
                return status.getJSONObject(i).getInt("tstatus");
            }
        }
        return 0;
    }

    @Test
    public void askNearbyPersonWhoAgreesThenHolderListsTheCard() throws Exception {
        String alice = account("13722000001", "Alice");
        String bob = account("13722000002", "Bob");
        // Alice at 31.2, 121.5 and Bob 0.0005 degrees further north, roughly 55 m, so Bob is the
        // only person near her.
        setPosition(31.2, 121.5);
        poll(bob, 31.2005, 121.5);
        Activity main = openExchange("13722000001");

        PersonViewHolder person = row(R.id.load_person_data, 0);
        assertEquals("Bob", person.nameView.getText().toString());
        person.actionButton.performClick();
        AppHarness.waitFor(() -> AppHarness.toastShown("Request sent"));
        // Bob's next poll carries Alice's request at the head of his ask list, which shows that
        // the tap reached the server.
        assertEquals("Alice", poll(bob, 31.2005, 121.5).getJSONArray("ask").getJSONObject(0).getString("username"));

        // Bob agrees from his side. Alice's row must then change by itself to a disabled Exchanged
        // button.
        assertTrue(other(ServerUrls.getAgreeChangeUrl("para", new JSONObject().put("uuid", bob).put("otheruuid", alice).toString())).isSuccess());
        AppHarness.waitFor(() -> "Exchanged".equals(action(0).getText().toString()));
        assertFalse(action(0).isEnabled());
        // The exchange screen is closed before the home tabs are used, so tab 1, the card holder,
        // is read on the main activity and must now list Bob.
        leaveExchange();

        ((AppCompatActivity) main).getSupportActionBar().getTabAt(1).select();
        AppHarness.waitFor(() -> AppHarness.screen(main).contains("Bob"));
    }

    @Test
    public void requestsAreAgreedOrRefused() throws Exception {
        String alice = account("13722000011", "Alice");
        String bob = account("13722000012", "Bob");
        String carl = account("13722000013", "Carl");
        setPosition(30.6, 104.0);
        // Only Carl reports a position, so he is row 0 of the nearby list. Bob's request reaches
        // Alice through the request list instead.
        poll(carl, 30.6, 104.0005);
        other(ServerUrls.getAskExchangeUrl("para", new JSONObject().put("uuid", bob).put("otheruuid", alice).toString()));
        openExchange("13722000011");

        // The card_layout list holds incoming requests, so Bob's ask made before the screen opened
        // is its first row.
        PersonViewHolder request = row(R.id.card_layout, 0);
        assertEquals("Bob", request.titleView.getText().toString());
        request.agreeButton.performClick();
        AppHarness.waitFor(() -> AppHarness.toastShown("Cards exchanged with Bob."));
        // Bob reports a far-off position here; only his status entry for Alice is checked, and it
        // must read AGREED.
        assertEquals(StandInServer.AGREED, status(poll(bob, -60, -60), alice));
        // After agreeing, both sides hold the card: Bob's relate list starts with Alice.
        assertEquals("Alice", other(ServerUrls.getRelateListUrl("para", new JSONObject().put("uuid", bob).toString()))
                .dataArray.getJSONObject(0).getString("username"));

        // Carl asks, Alice refuses: Carl's phone learns the refusal.
        other(ServerUrls.getAskExchangeUrl("para", new JSONObject().put("uuid", carl).put("otheruuid", alice).toString()));
        // A request made while the screen is open only shows once the screen has taken it into its
        // requests map.
        AppHarness.waitFor(() -> screen.get().requests.containsKey(carl));
        // New requests are appended, so Carl's row is the last one, at index itemCount minus 1.
        PersonViewHolder carlRequest = row(R.id.card_layout, screen.get().bottomAdapter.getItemCount() - 1);
        assertEquals("Carl", carlRequest.titleView.getText().toString());
        carlRequest.rejectButton.performClick();
        AppHarness.waitFor(() -> AppHarness.toastShown("Request refused."));
        assertEquals(StandInServer.REFUSED, status(poll(carl, 30.6, 104.0005), alice));

        // Alice asks Carl, Carl refuses: her button offers to ask again.
        action(0).performClick();
        // While the ask is pending the button stays disabled and reads Request sent.
        AppHarness.waitFor(() -> !action(0).isEnabled() && "Request sent".equals(action(0).getText().toString()));
        other(ServerUrls.getRefuseChangeUrl("para", new JSONObject().put("uuid", carl).put("otheruuid", alice).toString()));
        AppHarness.waitFor(() -> action(0).isEnabled() && "Ask to exchange".equals(action(0).getText().toString()));
    }

    @Test
    public void withoutPositionTheSearchStillRuns() throws Exception {
        account("13722000021", "Alice");
        String dora = account("13722000022", "Dora");
        // Dora reports 0, 0 and no fix is simulated for Alice's phone, so the search has to run
        // without a position.
        poll(dora, 0, 0);
        openExchange("13722000021");

        assertEquals("Dora", row(R.id.load_person_data, 0).nameView.getText().toString());
        // The screen's latitude is still 0, yet Dora was listed, so the search did not wait for a
        // location.
        assertEquals(0, screen.get().latitude, 0);
    }
}
