// Stand-in for com.umeng.message.IUmengRegisterCallback of the Umeng push SDK (no registry serves it).
package com.umeng.message;

public interface IUmengRegisterCallback {

    /** The device token that the push service gave this device. */
    void onRegistered(String token);
}
