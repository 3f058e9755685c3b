/*
 * Handles share targets picked from the home page share menu. For two specific component class
 * names it shares a web page through MyWXUtils, using a title string, the account's share
 * description, a 100x100 thumbnail made from the avatar file and the CDN url for the account's
 * pinCode. Every other target returns false.
 */
package com.jalrolor.app.card.ui;

import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.wxapi.MyWXUtils;
import com.jalrolor.app.card.wxapi.ThumbUtils;

import java.io.File;

class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {

  final HomePageFragment fragment;
  ShareTargetListener(HomePageFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
    // The two handled targets differ only in the title string and the last argument: the timeline
    // class passes 1 and the image class passes 0.
    if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals( intent.getComponent().getClassName())) {
      // The file is found by the avatar's name without its extension. If that file does not exist,
      // nothing is shared but true is still returned.
      File file = MyApplication.getInstance().getIdCardFile(MyApplication.getInstance().getFileNameWithoutExtension(fragment.account.avatar));
      if (file.exists()){
        MyWXUtils.getInstance().shareWebPage(fragment.getActivity().getString(R.string.action_friend_share),
            fragment.account.getShareDesc(fragment.getActivity()), ThumbUtils.createThumb(file.getAbsolutePath(), 100, 100, true),
            ServerUrls.getCdnUrl(fragment.account.pinCode), 1);
      }
      return true;
    } else if ("com.tencent.mm.ui.tools.ShareImgUI".equals( intent.getComponent().getClassName())) {
      File file = MyApplication.getInstance().getIdCardFile(MyApplication.getInstance().getFileNameWithoutExtension(fragment.account.avatar));
      if (file.exists()) {
        MyWXUtils.getInstance().shareWebPage(fragment.getActivity().getString(R.string.action_contact_share),
            fragment.account.getShareDesc(fragment.getActivity()), ThumbUtils.createThumb(file.getAbsolutePath(), 100, 100, true),
          ServerUrls.getCdnUrl(fragment.account.pinCode), 0);
      }
      return true;
    }
    
    // Any other component class is left to the provider's default handling by returning false.
    return false;
  }

}
