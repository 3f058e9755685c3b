package com.jalrolor.app.card.ui;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/** Records the requests the app hands to the WeChat SDK, then lets the SDK answer them. */
@Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
public class ShadowWXApi {
    static final List<BaseReq> sent = new ArrayList<>();
    @RealObject Object api;

    @Implementation
    public boolean sendReq(BaseReq req) {
        sent.add(req);
        return reflector(Api.class, api).sendReq(req);
    }

    @ForType(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
    interface Api {
        @Direct
        boolean sendReq(BaseReq req);
    }
}
