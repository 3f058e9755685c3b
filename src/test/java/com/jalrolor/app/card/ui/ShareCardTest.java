/*
 * Tests sharing the logged-in user's card through the WeChat SDK, with ShadowWXApi recording every
 * request sent. logInWithCard sets up each account: it registers, creates a card with name, title
 * and company, uploads a 300 by 200 picture and logs in. It then writes the picture to the app's
 * cached card file and drains the screens the login started. Two tests use the card icon, once
 * signed in and once signed out. The third registers five share targets in the package manager,
 * then checks the share tab's default button, the order of the expanded list and the intent sent
 * to a plain messaging app.
 */
package com.jalrolor.app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorix.jalrolor.utils.HashUtils;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.ImageUtils;
import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.UserAccount;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 15: sharing the own card to WeChat from the card icon and from the home page's share menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWXApi.class)
public class ShareCardTest {
    /**
     * Activity class names registered as share targets and compared with the entries of the share
     * list.
     */
    static final String CHAT = "com.tencent.mm.ui.tools.ShareImgUI", TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI",
            MMS = "com.android.mms.ui.ComposeMessageActivity", QQ = "com.tencent.mobileqq.activity.JumpActivity";
    Activity main;

    @Before
    public void setUp() {
        AppHarness.server();
        // The recorded list is static, so requests from an earlier test would otherwise shift the
        // indexes read here.
        ShadowWXApi.sent.clear();
    }

    @Test
    public void cardIconSharesTheCardToAWeChatChat() throws Exception {
        main = AppHarness.launch();
        logInWithCard("13800000091");
        main.findViewById(R.id.icon_card).performClick();

        SendMessageToWX.Req req = (SendMessageToWX.Req) ShadowWXApi.sent.get(0);
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        // Scene 0 is the chat the card icon shares to; the timeline share further down sends scene
        // 1.
        assertEquals(0, req.scene);
        assertEquals("Li Lei", req.message.title);
        assertEquals(main.getString(R.string.share_wx_description_my_share), req.message.description);
        assertEquals(ServerUrls.getCdnUrl(account.pinCode), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // The 300 by 200 picture arrives scaled to a 100 by 100 thumbnail.
        assertEquals(100, thumb.getWidth());
        assertEquals(100, thumb.getHeight());
        assertTrue(AppHarness.toastShown(main.getString(R.string.msg_intent_failed))); // WeChat is absent
    }

    @Test
    public void cardIconAsksToLogInWhileSignedOut() {
        main = AppHarness.launch();
        main.findViewById(R.id.icon_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.msg_need_login_operation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Signed out, the icon only opens the login prompt and sends nothing.
        assertTrue(ShadowWXApi.sent.isEmpty());
    }

    @Test
    public void shareMenuOffersWeChatFirstAndSharesThroughIt() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String[] target : new String[][]{{"com.other", "com.other.Share"}, {"com.android.mms", MMS},
                {"com.tencent.mm", TIMELINE}, {"com.tencent.mobileqq", QQ}, {"com.tencent.mm", CHAT}}) {
            ComponentName component = new ComponentName(target[0], target[1]);
            shadowOf(pm).addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            shadowOf(pm).addIntentFilterForActivity(component, filter);
        }
        // The SDK reads WeChat's signature; this one is not WeChat's, so the SDK refuses to send.
        shadowOf(pm).getInternalMutablePackageInfo("com.tencent.mm").signatures = new Signature[]{new Signature("3082")};
        main = AppHarness.launch();
        logInWithCard("13800000092");
        ActionBar bar = ((AppCompatActivity) main).getSupportActionBar();
        // Tab 2 holds the share menu; its default button appears only once the chooser has loaded
        // the targets.
        bar.selectTab(bar.getTabAt(2));
        AppHarness.waitFor(() -> main.findViewById(R.id.default_activity_button) != null);

        // The default button is WeChat's chat screen.
        main.findViewById(R.id.default_activity_button).performClick();
        // The default button sends a chat request (scene 0) through the SDK, not an intent.
        SendMessageToWX.Req req = (SendMessageToWX.Req) ShadowWXApi.sent.get(0);
        assertEquals(0, req.scene);
        assertEquals(main.getString(R.string.action_contact_share), req.message.title);

        // The list: timeline, messaging, QQ, in ShareTargetSorter's order; other apps are left out.
        ListView list = openList();
        // The chat screen is missing from the list because it sits on the default button.
        assertEquals(Arrays.asList(TIMELINE, MMS, QQ), names(list));
        // Row 0 is the timeline, so the second request has scene 1, and its description joins the
        // card's title and company.
        list.performItemClick(null, 0, 0);
        req = (SendMessageToWX.Req) ShadowWXApi.sent.get(1);
        assertEquals(1, req.scene);
        assertEquals(main.getString(R.string.action_friend_share), req.message.title);
        assertEquals("Manager, Acme", req.message.description);
        assertTrue(AppHarness.toastShown(main.getString(R.string.msg_intent_failed)));
        // The SDK refused to send, so only the failure toast appears and no activity starts.
        assertNull(shadowOf(main).getNextStartedActivity());

        list = openList();
        // The messaging row is found by name; choosing it starts a plain text/plain intent
        // carrying the account's share text.
        list.performItemClick(null, names(list).indexOf(MMS), 0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.mms", MMS), sent.getComponent());
        assertEquals("text/plain", sent.getType());
        assertEquals(AccountManager.getInstance().getCurrentAccount().getShareText(main), sent.getStringExtra(Intent.EXTRA_TEXT));
        // Still two requests: the messaging share does not go through the SDK.
        assertEquals(2, ShadowWXApi.sent.size());
    }

    /** Expands the share menu's list the way its expand button does. */
    ListView openList() throws Exception {
        // An always-true wait gives the harness a turn to run the work the click queued.
        main.findViewById(R.id.expand_activities_button).performClick();
        AppHarness.waitFor(() -> true);
        // The expand button's grandparent is the chooser view, whose getListPopupWindow is reached
        // by reflection with setAccessible.
        Object chooser = main.findViewById(R.id.expand_activities_button).getParent().getParent();
        Method popup = chooser.getClass().getDeclaredMethod("getListPopupWindow");
        popup.setAccessible(true);
        return ((ListPopupWindow) popup.invoke(chooser)).getListView();
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter items are ResolveInfo objects; their activity class names give the list
            // order.
            names.add(((ResolveInfo) list.getAdapter().getItem(i)).activityInfo.name);
        }
        return names;
    }

    /** Logs in with an account whose card has a name, title, company and picture, the picture cached by the app. */
    void logInWithCard(String mobile) throws Exception {
        String uuid = AppHarness.server().register(mobile, "secret", 0);
        // The request key hashes the uuid joined with the account's "mm" field and goes with the
        // card and picture requests.
        String key = HashUtils.hash(uuid + AppHarness.server().accountData(uuid).getString("mm"));
        JSONObject card = new JSONObject().put("uuid", uuid).put("key", key)
                .put("username", "Li Lei").put("title", "Manager").put("org", "Acme");
        HttpUtils.readString(HttpUtils.request(ServerUrls.getCreateVcfUrl("para", card.toString()), null));
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The picture is uploaded base64 encoded, with 100 passed as the quality.
        JSONObject head = new JSONObject().put("uuid", uuid).put("key", key).put("imgstr", ImageUtils.encodeBase64(picture, 100));
        HttpUtils.readString(HttpUtils.post(ServerUrls.getHeadUpdateUrl(), "para", head.toString(), null));
        assertEquals(Activity.RESULT_OK, AppHarness.login(mobile, "secret"));
        MyApplication app = MyApplication.getInstance();
        String avatar = AccountManager.getInstance().getCurrentAccount().avatar;
        // The same picture is written as a PNG to the file the app derives from the account's
        // avatar name, so sharing finds it on disk.
        try (FileOutputStream out = new FileOutputStream(app.getIdCardFile(app.getFileNameWithoutExtension(avatar)))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // nextStarted returns null once none are left, so later checks see only intents the share
        // started.
        while (AppHarness.nextStarted() != null) {
            // the screens the login started
        }
    }
}
