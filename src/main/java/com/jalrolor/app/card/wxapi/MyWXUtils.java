package com.jalrolor.app.card.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends the user's card to WeChat as a web page through the WeChat open SDK; scene 0 is a chat,
 * scene 1 the timeline. The app id is the wx_appid string. When the SDK refuses the request (WeChat
 * is not installed) the user is told that no app can do this.
 */
public class MyWXUtils {
    private static final MyWXUtils INSTANCE = new MyWXUtils();
    private IWXAPI api;
    private String appId;

    public static MyWXUtils getInstance() {
        return INSTANCE;
    }

    public void init(MyApplication app) {
        appId = app.getString(R.string.wx_appid);
        api = WXAPIFactory.createWXAPI(app, appId);
    }

    public void register(Activity activity) {
        api.registerApp(appId);
    }

    public boolean share(String description, String title, Bitmap thumb, String url, int scene) {
        return shareWebPage(title, description, thumb, url, scene);
    }

    public boolean shareWebPage(String title, String description, Bitmap thumb, String url, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        message.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        boolean sent = api.sendReq(req);
        if (!sent) {
            MyApplication.getInstance().showMessage(R.string.msg_intent_failed);
        }
        return sent;
    }
}
