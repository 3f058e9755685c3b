/*
 * Sends an exchange request from the signed-in account to one listed person, on the thread that
 * PersonListAdapter.onClick starts. It first posts a ShowDialogRunnable, then builds a JSON
 * parameter object from the account and the holder's person, requests the ask-exchange URL and
 * parses the reply into an ApiResult. Once the request ends, successfully or not, the stream is
 * closed and an ExchangeResultRunnable carrying the result is posted, and that runnable dismisses
 * the dialog.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.ServerUrls;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.HashUtils;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;

import java.io.InputStream;

import org.json.JSONObject;

class ExchangeRunnable implements Runnable {

    final PersonViewHolder holder;
    final PersonListAdapter adapter;
    ExchangeRunnable(PersonListAdapter adapter, PersonViewHolder holder){
        this.adapter  = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        MyApplication.getInstance().post(new ShowDialogRunnable(this));

        InputStream is = null;
        JSONObject params = new JSONObject();
        // Starts as a fresh ApiResult so the catch block has an object to mark with code -1 and an
        // error message when the request or parsing fails.
        ApiResult apiResult = new ApiResult();
        try {
            params.put("uuid", adapter.activity.account.uuid);
            params.put("otheruuid", holder.person.info.uuid);
            params.put("key", HashUtils.hash(adapter.activity.account.uuid+adapter.activity.account.secret));
            params.put("username", adapter.activity.account.name);
            params.put("title", adapter.activity.account.title);
            params.put("org", adapter.activity.account.organization);
            params.put("imgurl", adapter.activity.account.avatar);
            Logger.debug("ChangeIDCardActivity", "exchange task run");
            is = HttpUtils.request(ServerUrls.getAskExchangeUrl("para", params.toString()), MyApplication.getInstance().getHttpClient());
            apiResult = ApiResult.parse(HttpUtils.readString(is));
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.code = -1;
            apiResult.message = MyApplication.getInstance().getErrorMessage(e);
        }finally {
            HttpUtils.close(is);
            MyApplication.getInstance().post(new ExchangeResultRunnable(this, apiResult));
        }




    }
}
