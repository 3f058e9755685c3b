package com.jalrolor.app.card.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.ImageUtils;
import com.jalrolor.app.card.AppHarness;
import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.UserAccount;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWXApi.class, instrumentedPackages = "com.tencent.mm.opensdk")
public class ShareCardTest {
    @Before
    public void setUp() {
        AppHarness.server();
        ShadowWXApi.sent.clear();
    }

    @Test
    public void explore() throws Exception {
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        install(pm, "com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
        install(pm, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        install(pm, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(pm).getInternalMutablePackageInfo("com.tencent.mm").signatures = new Signature[]{new Signature("3082")};
        Activity main = AppHarness.launch();
        String uuid = AppHarness.server().register("13800000009", "secret", 0);
        assertEquals(Activity.RESULT_OK, AppHarness.login("13800000009", "secret"));
        ((AppCompatActivity) main).getSupportActionBar().selectTab(((AppCompatActivity) main).getSupportActionBar().getTabAt(2));
        AppHarness.waitFor(() -> true);
        dump(main.getWindow().getDecorView(), "");
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getName() + " " + (v.getId() > 0 ? Integer.toHexString(v.getId()) : "") + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    static void install(PackageManager pm, String pkg, String cls) throws Exception {
        ComponentName c = new ComponentName(pkg, cls);
        shadowOf(pm).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataType("image/*");
        shadowOf(pm).addIntentFilterForActivity(c, f);
    }
}
