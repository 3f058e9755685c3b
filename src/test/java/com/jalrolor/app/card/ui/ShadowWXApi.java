/*
 * Robolectric shadow for the SDK's WXAPIFactory. createWXAPI calls the real factory, then wraps
 * the result in a dynamic proxy. The proxy adds each sendReq argument to the static sent list and
 * forwards every call to the real object.
 */
package com.jalrolor.app.card.ui;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the WeChat SDK's own IWXAPI, watched: every request the app sends is recorded, then the SDK
 * answers it. (The SDK's obfuscated implementation class can't be instrumented itself.)
 */
@Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
public class ShadowWXApi {
    /**
     * Static and shared by all tests; ShareCardTest clears it before each test, and requests keep
     * their send order.
     */
    static final List<BaseReq> sent = new ArrayList<>();

    @Implementation
    public static IWXAPI createWXAPI(Context context, String appId) {
        // @Direct calls the real factory method, not this shadow, so the method does not call
        // itself.
        IWXAPI api = reflector(Factory.class).createWXAPI(context, appId);
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // Matched by name, so any sendReq overload is recorded before it is forwarded.
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    try {
                        return method.invoke(api, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping lets callers see the SDK's own exception, not the reflection
                        // wrapper.
                        throw e.getCause();
                    }
                });
    }

    @ForType(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
    interface Factory {
        @Static
        @Direct
        IWXAPI createWXAPI(Context context, String appId);
    }
}
