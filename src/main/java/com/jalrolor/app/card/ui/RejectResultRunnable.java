/*
 * Applies the reply to a reject request once it has been posted through the application. It first
 * closes dialog 10008. On success it drops the person from the activity's requests and from the
 * bottom list, updates the loading view and shows the server message. On failure it shows the
 * message in a dialog.
 */
package com.jalrolor.app.card.ui;

import android.view.View;

import com.jalrolor.app.card.MyApplication;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.DialogUtil;

class RejectResultRunnable implements Runnable {
    final RejectTask parent;
    final ApiResult result;

    RejectResultRunnable(RejectTask parent, ApiResult result) {

        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.adapter.activity.dismissDialog(10008);
        if (result.isSuccess()) {
            // Looks the item up by uuid in the requests, so a result for an item already removed
            // changes nothing.
            PersonItem item =  parent.adapter.activity.requests.get(parent.holder.person.info.uuid);
            if (item != null) {
                parent.adapter.activity.requests.remove(parent.holder.person.info.uuid);
                parent.adapter.activity.bottomAdapter.removeItem(item);

            }
            // The loading view stays visible while any request remains. For example, three pending
            // with one removed leaves size 2, so it stays VISIBLE.
            parent.adapter.activity.loadingView.setVisibility(parent.adapter.activity.requests.size() > 0 ? View.VISIBLE : View.GONE);
            MyApplication.getInstance().showMessage(result.message);
        } else {
            DialogUtil.showMessage(parent.adapter.activity.context, result.message);
        }
    }
}
