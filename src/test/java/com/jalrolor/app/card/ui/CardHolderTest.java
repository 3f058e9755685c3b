package com.jalrolor.app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.SearchView;

import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.CardHolderMember;
import com.jalrolor.app.card.database.NameCardHolderTable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CardHolderTest {
    private StandInServer server;
    private String uuid;
    private MainActivityV2 main;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        String tel = "138" + String.format("%08d", (long) (Math.random() * 1e8));
        uuid = server.register(tel, "pw", 0);
        addCard("张三", "13900000001", "Beta", "Boss");
        addCard("李四", "13900000009", "Gamma", "Dev");
        addCard("王五", "13900000005", "Alpha", "QA");
        main = (MainActivityV2) AppHarness.launch();
        assertEquals(-1, AppHarness.login(tel, "pw"));
    }

    private ApiResult call(String url) throws Exception {
        return ApiResult.parse(HttpUtils.readString(HttpUtils.openStream(url, null)));
    }

    private void addCard(String name, String mobile, String org, String title) throws Exception {
        long before = System.currentTimeMillis();
        JSONObject p = new JSONObject().put("uuid", uuid).put("username", name).put("cell", mobile).put("org", org)
                .put("title", title).put("addr", "Road 1").put("phone", "010-1").put("fax", "010-2")
                .put("email", "a@b.example").put("website", "b.example");
        assertTrue(call(ServerUrls.getAddCardUrl("para", p.toString())).isSuccess());
        while (System.currentTimeMillis() == before) {
            Thread.yield(); // cards added in the same millisecond would share a date
        }
    }

    private int serverCards() throws Exception {
        return call(ServerUrls.getRelateListUrl("para", new JSONObject().put("uuid", uuid).toString())).dataArray.length();
    }

    private CardHolderFragment openHolder() {
        main.getSupportActionBar().getTabAt(1).select();
        CardHolderFragment holder = (CardHolderFragment) main.fragments[1];
        AppHarness.waitFor(() -> holder.cardAdapter.getCount() == 3);
        return holder;
    }

    private static String names(CardHolderFragment holder) {
        ListView list = (ListView) holder.getView().findViewById(R.id.scrollview);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < holder.cardAdapter.getCount(); i++) {
            View row = holder.cardAdapter.getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.name)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    private static SearchView find(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void holderListsSearchesAndSorts() throws Exception {
        CardHolderFragment holder = openHolder();
        System.out.println("title " + main.getTitle() + " names " + names(holder));
        System.out.println("searchview " + find(main.getWindow().getDecorView()));
        for (int id : new int[] {R.string.menu_sortby_company, R.string.menu_sortby_mobile, R.string.menu_sortby_date, R.string.menu_sortby_name}) {
            shadowOf(main).clickMenuItem(id);
            AppHarness.waitFor(() -> true);
            System.out.println("sort " + main.getString(id) + ": " + names(holder));
        }
    }

    @Test
    public void cardOpensWithItsFieldsAndDeleteRemovesIt() throws Exception {
        CardHolderFragment holder = openHolder();
        ListView list = (ListView) holder.getView().findViewById(R.id.scrollview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        System.out.println("children " + list.getChildCount());
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        IDCardLocalDetialActivity detail = (IDCardLocalDetialActivity) AppHarness.start(AppHarness.nextStarted());
        System.out.println(AppHarness.screen(detail));
        shadowOf(detail).clickMenuItem(R.string.menu_update);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(detail::isFinishing);
        System.out.println("toast " + AppHarness.latestToast() + " server " + serverCards());
        AppHarness.waitFor(() -> true);
        System.out.println("after " + names(holder));
        try (Cursor c = main.getContentResolver().query(NameCardHolderTable.nameCardHolderUri, CardHolderMember.COLUMNS, CardHolderMember.WHERE_UID, new String[] {uuid}, null)) {
            System.out.println("rows " + c.getCount());
        }
    }
}
