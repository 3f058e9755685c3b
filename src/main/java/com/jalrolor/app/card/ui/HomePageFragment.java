/*
 * Shows the home page card screen: a login or record prompt, or the current account's card fields
 * with a generated QR code. For company accounts it also fills an extra detail block in the second
 * ViewSwitcher child. Two dirty flags decide which part updateContent repaints; refresh, onChanged
 * from AccountManager and an OK result from the edit screens (request 1000 or 1001) set them. All
 * clicks go through one onClick that checks login first. The share menu item gets a share intent
 * only while logged in and is hidden otherwise.
 */
package com.jalrolor.app.card.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.CardListener;
import com.jalrolor.app.card.data.UserAccount;
import com.jalrolor.app.card.ServerUrls;
import com.alnorix.jalrolor.utils.QrCodeCallback;
import com.alnorix.jalrolor.utils.QrCodeGenerator;
import com.alnorix.jalrolor.utils.IntentUtils;
import com.alnorix.jalrolor.utils.Logger;

import org.json.JSONObject;

/**
 * Registered with AccountManager as a CardListener from onCreate until onDestroy, and set as the
 * callback of each QrCodeGenerator it starts.
 */
public class HomePageFragment extends BasePageFragment implements View.OnClickListener, View.OnLongClickListener, CardListener,
    QrCodeCallback{
  private View rootView;
  private View actionView, hintView;
  private ViewSwitcher viewSwitcher;

  private View noDataView, dataView;
  private TextView phoneText, orgNameText, bankCardText, taxNoText,
      addressText, bankNameText, addressDetailText;
  private View detailPanel;
  private TextView detailOrgText, detailNameText;
  private Animation showAnimation, hideAnimation;

  /**
   * Dirty flags read by updateContent. Each starts true so the first paint fills everything. A
   * flag is cleared only when updateContent reaches and repaints its section, so flags set while
   * logged out or without an id card stay pending.
   */
  private boolean needsInfoRefresh = true;
  private boolean needsDetailRefresh = true;

  private boolean resumed = false;

  /**
   * QR image size and spacing in pixels, computed once in onCreate from the screen density.
   */
  private int qrCodeWidth;
  private int qrCodeHeight;
  private int spacing;

  /**
   * Arguments are attached only when non-null, so a call with null leaves getArguments returning
   * null.
   */
  public static HomePageFragment newInstance(Bundle args) {
    HomePageFragment fragment = new HomePageFragment();
    if (args!=null) {
      fragment.setArguments(args);
    }
    return fragment;
  }
  
  ImageView qrCodeView;
  private TextView idText;
  private TextView nameText;
  private TextView cellText;
  private TextView emailText;
  private TextView faxText;
  private TextView webText;
  private TextView summaryText;
  private TextView addrText;

  @Override
  public void onClick(View v) { 
    // Every click is checked for login first. While logged out, any view, whatever its current id,
    // opens the login dialog instead of reaching the switch.
    if (!AccountManager.getInstance().isLoggedIn()) {
      MyApplication.getInstance().showLoginDialog(getActivity());
    } else {
      UserAccount account = AccountManager.getInstance().getCurrentAccount();
      
      // Dispatch uses the view's current id, which updateContent rewrites on actionView. Request
      // codes 1000 and 1001 started here are matched again in onActivityResult.
      switch (v.getId()) {
        //logged in
        case R.id.header_kaifapiao_instruction:
          startActivityForResult(ModifyKaiFapiaoActivity.createIntent(getActivity(), null), 1001);
          break;
        case R.id.view_linear_detail:
          hideDetail();
          break;
        case R.id.action_record_idcard: 
          startActivityForResult(ModifyIDCardActivity.createIntent(getActivity(), null), 1000);
          break;
        case R.id.save_gn_btn:
          startActivityForResult(ModifyKaiFapiaoActivity.createIntent(getActivity(), null), 1001);
          break;
        case R.id.header_kaifapiao_view:
          showInvoicePage();
          break;
        // Both the detail save button and the customer block switch back to child 0 of the
        // ViewSwitcher.
        case R.id.save_gn_btn_detail:
        case R.id.header_kaifapiao_customer:
          showMainPage();
          break;
        case R.id.header_card_share: 
          IntentUtils.openUrl(getActivity(), ServerUrls.getCdnUrl(account.pinCode));
          break;
        case R.id.tv_cell:
          // Contact actions fire only for non-empty values, so tapping a blank phone, email or
          // website does nothing.
          if (!TextUtils.isEmpty(account.tel)) {
            IntentUtils.startAction(getActivity(), account.tel);
          }
          break;
        case R.id.tv_email:
          if (!TextUtils.isEmpty(account.email)) {
            IntentUtils.startAction(getActivity(), account.email);
          }
          break;
        case R.id.tv_web:
          if (!TextUtils.isEmpty(account.website)) {
            IntentUtils.openUrl(getActivity(), account.website);
          }
          break;
        case R.id.header_login:
          LoginActivity.start(getActivity(), null);
          break;
        default:
          break;
      }
    }
  }
  
  /**
   * The fade-out starts first and the view is then hidden; hideAnimation stays null until
   * onActivityCreated has run.
   */
  private void hideDetail() {
    detailPanel.startAnimation(hideAnimation);
    detailPanel.setVisibility(View.GONE);
  }

  @Override
  public boolean onLongClick(View v) {
    // Consumes the long press (returns true) only for company accounts; for other accounts the
    // event is not consumed.
    boolean serve = false;
    if (AccountManager.getInstance().isCompanyAccount()) {
      Intent intent = new Intent(getActivity(), TextViewTransitionsActivity.class);
      intent.putExtra("extra_org", orgNameText.getText());
      ActivityOptionsCompat options =
          ActivityOptionsCompat.makeScaleUpAnimation(orgNameText, orgNameText.getWidth()/2, orgNameText.getHeight()/2, 0, 0);
      ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
      serve = true;
    }
    return serve;
  }
  
  /**
   * Built from the account field as it stands when the menu is created. onChanged invalidates the
   * menu, so a new account gets a fresh intent.
   */
  private Intent createShareIntent() {
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, account.getShareText(getActivity()));
    return shareIntent;
  }

  /**
   * Public so ShareTargetListener can read the avatar, pinCode and share text. onChanged replaces
   * it.
   */
  public UserAccount account;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Adding 0.5 before the int cast rounds dp to the nearest pixel. At density 2.625, 148 dp is
    // 388.5, plus 0.5 gives 389 px; 4 dp is 10.5, plus 0.5 gives 11 px.
    qrCodeWidth = (int) (148* MyApplication.getInstance().displayMetrics.density + 0.5f);
    qrCodeHeight = qrCodeWidth;
    spacing = (int) (4* MyApplication.getInstance().displayMetrics.density + 0.5f);
    // Removed in onDestroy, not onDestroyView, so account changes still arrive while the view is
    // gone. onChanged then only sets the flags because rootView is null.
    AccountManager.getInstance().addListener(this);
    account = AccountManager.getInstance().getCurrentAccount();

  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    AccountManager.getInstance().removeListener(this);
  }
  @Override
  public void onQrCodeReady(Bitmap qrCode) {
    // Hands the bitmap and this fragment to a QrCodeUpdater posted through MyApplication, instead
    // of touching qrCodeView inside the callback.
    MyApplication.getInstance().post(new QrCodeUpdater(this, qrCode));
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // The string resource id doubles as the item id; onPrepareOptionsMenu uses it to find this
    // item again.
    MenuItem item = menu.add(0, R.string.action_share, 1, R.string.action_share);
    MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
    final HistoryShareActionProvider mShareActionProvider = new HistoryShareActionProvider(((BaseActivity) getActivity()).getSupportActionBar().getThemedContext());
    mShareActionProvider.setShareHistoryFileName("share_history.xml");
    mShareActionProvider.setActivitySorter(null);
    // While logged out the provider gets no intent and no listener; onPrepareOptionsMenu also
    // hides the item in that state.
    if (AccountManager.getInstance().isLoggedIn()) {
      mShareActionProvider.setShareIntent(createShareIntent());
      //分享给默认微信分享页面
      mShareActionProvider.setDefaultShareTarget(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
      // The listener reads this fragment's account field when a target is picked, not when the
      // menu is built.
      mShareActionProvider.setOnShareTargetSelectedListener(new ShareTargetListener(this));
    }
    MenuItemCompat.setActionProvider(item, mShareActionProvider);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Each lookup below is used without a null check, so the layout must contain every one of
    // these ids.
    rootView = inflater.inflate(R.layout.homepage_layout, container, false);
    actionView = rootView.findViewById(R.id.header_action);
    hintView = rootView.findViewById(R.id.header_kaifapiao_name);
    // updateContent rewrites actionView's id, so this one listener routes the click to
    // header_login or to action_record_idcard.
    actionView.setOnClickListener(this);
    viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.view_linear);
    rootView.findViewById(R.id.header_kaifapiao_view).setOnClickListener(this);
    qrCodeView = (ImageView) rootView.findViewById(R.id.card_photo);
    idText = (TextView) rootView.findViewById(R.id.header_card_userid);
    nameText = (TextView) rootView.findViewById(R.id.header_card_username);
    addressText = (TextView) rootView.findViewById(R.id.tv_orgtitle);
    cellText = (TextView) rootView.findViewById(R.id.tv_cell);
    emailText = (TextView) rootView.findViewById(R.id.tv_email);
    faxText = (TextView) rootView.findViewById(R.id.tv_fax);
    webText = (TextView) rootView.findViewById(R.id.tv_web);
    addrText = (TextView) rootView.findViewById(R.id.tv_addr);
    summaryText = (TextView) rootView.findViewById(R.id.tv_notes);
    rootView.findViewById(R.id.header_card_share).setOnClickListener(this);
    rootView.findViewById(R.id.action_record_idcard).setOnClickListener(this);
    emailText.setOnClickListener(this);
    webText.setOnClickListener(this);
    cellText.setOnClickListener(this);
    addrText.setOnClickListener(this);
    summaryText.setOnClickListener(this);
    
    noDataView = rootView.findViewById(R.id.header_kaifapiao_empty);
    dataView = rootView.findViewById(R.id.header_kaifapiao_customer);
    dataView.setOnClickListener(this);
    dataView.setOnLongClickListener(this);
    rootView.findViewById(R.id.save_gn_btn).setOnClickListener(this);
    rootView.findViewById(R.id.save_gn_btn_detail).setOnClickListener(this);
    rootView.findViewById(R.id.header_kaifapiao_instruction).setOnClickListener(this);
    orgNameText = (TextView) rootView.findViewById(R.id.tv_org);
    bankCardText = (TextView) rootView.findViewById(R.id.tv_bank_card);
    bankNameText = (TextView) rootView.findViewById(R.id.tv_bank_name);
    addressDetailText = (TextView) rootView.findViewById(R.id.tv_address);
    taxNoText = (TextView) rootView.findViewById(R.id.tv_taxno);
    phoneText = (TextView) rootView.findViewById(R.id.tv_phone);

    detailPanel = rootView.findViewById(R.id.view_linear_detail);
    detailPanel.setOnClickListener(this);
    detailOrgText = (TextView) detailPanel.findViewById(R.id.header_kaifapiao_customer_id);
    detailNameText = (TextView) detailPanel.findViewById(R.id.header_kaifapiao_order_textview);
    detailPanel.setVisibility(View.GONE);

    // Runs after all the lookups because updateContent writes into these views. What it repaints
    // depends on the dirty flags at that moment.
    showMainPage();
    updateContent();
    return rootView;
  }
  
  @Override
  public void onDestroyView() {
    // A null rootView tells refresh and onChanged that no view exists, so they only set the flags.
    rootView = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Guarded by getActivity, so the animations stay null if no activity is attached.
    if (getActivity() != null) {
      showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
      hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    resumed = false;
  }
  
  /**
   * Marks both sections dirty. With a view present it repaints at once and returns to child 0;
   * otherwise the flags wait for onCreateView.
   */
  public void refresh() {
    needsInfoRefresh = true;
    needsDetailRefresh = true;
    if (rootView != null) {
      updateContent();
      showMainPage();
    }
  }

  public void updateContent() {
    // Handles three states in order: logged out, logged in without an id card, and logged in with
    // one. Only the last state reads and clears the dirty flags.
    if (!AccountManager.getInstance().isLoggedIn()) {
      // Changing the id reroutes onClick. The record branch also replaces the action text, while
      // the login branch keeps whatever text is already there.
      actionView.setId(R.id.header_login);
      hintView.setVisibility(View.VISIBLE);
    } else if (!AccountManager.getInstance().hasIdCard()) {
      actionView.setId(R.id.action_record_idcard);
      hintView.setVisibility(View.VISIBLE);
      ((TextView)actionView).setText(R.string.snack_bar_nouser);
    } else {
      hintView.setVisibility(View.GONE);
      UserAccount account =  AccountManager.getInstance().getCurrentAccount();
      // The QR code is dimmed and rebuilt only when info is stale; QrCodeUpdater restores full
      // opacity once the image arrives.
      if (needsInfoRefresh) {
        needsInfoRefresh = false;

        nameText.setText(account.name);
        idText.setText(account.pinCode);
        emailText.setText(account.email);
        // Address and title share one view on two lines. A null field prints as the text null,
        // because string concatenation converts it that way.
        addressText.setText(account.address+"\n"+account.title);
        cellText.setText(account.tel);
        faxText.setText(account.fax);
        webText.setText(account.website);
        addrText.setText(account.addressStreet);
        summaryText.setText(account.getFullAddress());

        // Template 2 is filled by position with name, tel, address, title and the CDN url for
        // pinCode, so the argument order must match that template's placeholders.
        QrCodeGenerator generator = new QrCodeGenerator(String.format(QrCodeGenerator.getTemplate(2),
                account.name,
                account.tel,
                account.address,
                account.title,
                ServerUrls.getCdnUrl(account.pinCode)));
        // ImageView.setAlpha(int) takes 0 to 255, so 125 is just under half opacity while the new
        // code is built.
        qrCodeView.setAlpha(125);
        // Height comes before width in this call. The two are equal, because onCreate copies the
        // width into the height.
        generator.setLayout(qrCodeHeight, qrCodeWidth, spacing);
        // The finished image comes back through onQrCodeReady on this fragment.
        generator.setCallback(this);
        generator.start();
      }

      if (needsDetailRefresh) {
        needsDetailRefresh = false;
        // Non-company accounts get the empty view, and their detail panel is forced closed.
        if (AccountManager.getInstance().isCompanyAccount()) {
          dataView.setVisibility(View.VISIBLE);
          noDataView.setVisibility(View.GONE);
          JSONObject data = account.getExtras();
          // optString with an empty default keeps missing keys blank instead of throwing. The org
          // value fills both the summary and the detail header.
          orgNameText.setText(data.optString("org", ""));
          bankCardText.setText(data.optString("bank_card", ""));
          bankNameText.setText(data.optString("bank_name", ""));
          addressDetailText.setText(data.optString("address", ""));
          taxNoText.setText(data.optString("taxno", ""));
          phoneText.setText(data.optString("phone", ""));
          detailOrgText.setText(data.optString("org", ""));
          detailNameText.setText(account.name);
        } else {
          dataView.setVisibility(View.GONE);
          noDataView.setVisibility(View.VISIBLE);
          detailPanel.setVisibility(View.GONE);
        }
      }
    }
  }
  
  public void showMainPage() {
    // Child 0 is the main card page; child 1 is the invoice page that showInvoicePage switches to.
    viewSwitcher.setDisplayedChild(0);
  }
  
  public void showInvoicePage() {
    viewSwitcher.setDisplayedChild(1);
    // Visibility is reapplied on every switch, independent of needsDetailRefresh, so it follows
    // the account type even when the detail text is stale.
    if (AccountManager.getInstance().isCompanyAccount()) {
      dataView.setVisibility(View.VISIBLE);
      noDataView.setVisibility(View.GONE);
    } else {
      dataView.setVisibility(View.GONE);
      noDataView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Looked up by the string resource id used as the item id in onCreateOptionsMenu.
    MenuItem shareItem = menu.findItem(R.string.action_share);
    if (shareItem != null) {
      shareItem.setVisible(AccountManager.getInstance().isLoggedIn());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK counts. Code 1000 comes from the id card editor and repaints the info
    // section; 1001 comes from the other editor and repaints the detail section. Any other code is
    // ignored.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 1000) {
        needsInfoRefresh = true;
        updateContent();
      } else if (requestCode == 1001) {
        needsDetailRefresh = true;
        updateContent();
      }
    }
  }

  @Override
  public void onChanged(UserAccount account) {
    
    Logger.debug("HomePageFragment", "onAccountChanged");
    // Skips only when the same non-null account object arrives again. A null always resets: a null
    // after a null still sets both flags and repaints.
    if (account == null || account != this.account) {
      this.account = account;
      needsDetailRefresh = needsInfoRefresh = true;
      if (rootView != null) {
        updateContent();
      }
      // Rebuilds the menu so the share item's visibility and its share intent follow the new
      // account.
      getActivity().supportInvalidateOptionsMenu();
    }
  }
  
}
