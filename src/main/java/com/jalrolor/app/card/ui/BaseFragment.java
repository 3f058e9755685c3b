/*
 * Base class for the swipe-refresh list fragments. It loads each page from the request's own url
 * using the application's user agent, and it inflates one shared pull-to-refresh layout. It styles
 * the refresh spinner and turns successful activity results into hook calls that subclasses
 * override. It also logs lifecycle events and reports page start and end to MobclickAgent under
 * the concrete subclass's name.
 */
package com.jalrolor.app.card.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.list.SwipeRefreshBaseFragment;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.RequestParams;
import com.alnorix.jalrolor.utils.SyncItem;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Fragment 基类，定义swiperfreshlayout的状态
 */
public abstract class BaseFragment extends SwipeRefreshBaseFragment {

    private int requestCode = -1;

    private HashMap valueMap = new HashMap();

    @Override
    protected InputStream openUrl(String url) throws IOException {
        // The swipe-refresh base fetches each page through this method; because getRequestUrl
        // returns params.url unchanged, a subclass must put the complete address into its
        // RequestParams.
        return HttpUtils.openStream(url, MyApplication.getInstance().getUserAgent());
    }

    @Override
    protected String getRequestUrl(RequestParams params) {
        return params.url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pull_to_refresh_page_activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results equal to Activity.RESULT_OK (-1) are dispatched; a cancelled result, or a
        // request code other than the three below, is ignored. For 11000 the returned intent must
        // not be null, since getData is read from it directly.
        if (resultCode == -1) {
            if (requestCode == 11000) {
                Uri contactData = data.getData();
                onPickedUri(contactData, requestCode);
            } else if (requestCode == 11001) {
                onRequestAction(requestCode);
            } else if (requestCode == 10000) {
                // With the default addLoadMoreFooter this hands null to onDataReceived; a subclass
                // overrides one or both hooks to pass real data.
                onDataReceived(addLoadMoreFooter());
            }
        }
    }

    protected void onRequestAction(int requestCode) {

    }

    protected void onPickedUri(Uri uri, int requestCode) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout.setProgressBackgroundColor(R.color.swipe_progress_background);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light
        );
        return view;
    }

    public SyncItem addLoadMoreFooter() {
        return null;
    }

    public void onDataReceived(SyncItem topData) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("BaseFragment", "onDestroy() this=" + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("BaseFragment", "onDestroyView() this=" + this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("BaseFragment", "onPause() this=" + this.getClass().getSimpleName());
        // onPageEnd must get the same name that onPageStart got in onResume; both use
        // getSimpleName of the runtime class, so each subclass is counted as its own page.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName()); // 统计时长
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("BaseFragment", "onResume() this=" + this.getClass().getSimpleName());
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
    }
}
