/*
 * Sends a reject request for one person and is run on a new thread. It posts the progress
 * runnable, builds the same JSON body as the agree request, calls the refuse URL and parses the
 * reply into an ApiResult. The finally block closes the stream and posts RejectResultRunnable with
 * the result.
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

class RejectTask implements Runnable {

    final IdCardAdapter adapter;
    final PersonViewHolder holder;

    RejectTask(IdCardAdapter adapter, PersonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        MyApplication.getInstance().post(new RejectShowProgressRunnable(this));
        InputStream in = null;
        JSONObject jsonRequest = new JSONObject();
        // Starts as an empty result so the catch block has an object to fill in when any step
        // throws.
        ApiResult apiResult = new ApiResult();
        try {
            jsonRequest.put("uuid", adapter.activity.account.uuid);
            jsonRequest.put("otheruuid", holder.person.info.uuid);
            // The key is a hash of the account uuid joined directly to its secret, with no
            // separator.
            jsonRequest.put("key", HashUtils.hash(adapter.activity.account.uuid + adapter.activity.account.secret));
            jsonRequest.put("username", adapter.activity.account.name);
            jsonRequest.put("title", adapter.activity.account.title);
            jsonRequest.put("org", adapter.activity.account.organization);
            jsonRequest.put("imgurl", adapter.activity.account.avatar);
            Logger.debug("ChangeIDCardActivity", "reject task run");
            in = HttpUtils.openStream(ServerUrls.getRefuseChangeUrl("para", jsonRequest.toString()), MyApplication.getInstance().getUserAgent());
            apiResult = ApiResult.parse(HttpUtils.readString(in));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from building the JSON through parsing, ends here with code -1 and
            // the application's error text for it.
            apiResult.code = -1;
            apiResult.message = MyApplication.getInstance().getErrorMessage(e);
        } finally {
            HttpUtils.close(in);
            // Posting from finally means the result runs on both success and failure, so the
            // progress dialog opened earlier is dismissed either way.
            MyApplication.getInstance().post(new RejectResultRunnable(this, apiResult));
        }
    }
}
