package com.jalrolor.app.card.data;

/**
 * 账户信息监听器，当本地的账户数据发生变化时通知监听器
 */
public interface CardListener {
    /**
     * 帐号列表信息有更新时被调用
     */
    void onChanged(UserAccount card);
}
