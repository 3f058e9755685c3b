// Stand-in for com.umeng.message.IUmengUnregisterCallback of the Umeng push SDK (no registry serves it).
package com.umeng.message;

public interface IUmengUnregisterCallback {

    void onUnregistered(String token);
}
