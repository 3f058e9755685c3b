/*
 * Home screen that switches between a card view and a search panel with its own numeric keypad.
 * Every button goes through onClick: keypad keys feed numberInput through simulated key events,
 * the search icon previews a 17-character member number through TaskManager and CardPreviewCallback,
 * and the keyboard icon sends the card to the typed number or numbers. Work runs in SendCardTask,
 * OcrInitTask and ClearCardTask; each starter cancels the earlier task of its kind, and all share
 * loading dialog id 10008. The views bound in onCreateView must exist before any show method runs,
 * and the host must be a BaseActivity.
 */
package com.jalrolor.app.card.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.UserAccount;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.wxapi.MyWXUtils;
import com.jalrolor.app.card.wxapi.ThumbUtils;
import com.jalrolor.app.common.ocr.OcrAuthManager;
import com.jalrolor.app.common.qrcode.CaptureActivity;
import com.jalrolor.app.common.utils.VcfPreviewType;
import com.jalrolor.app.common.utils.ResultHandler;
import com.jalrolor.app.common.utils.TaskManager;
import com.alnorix.jalrolor.utils.IntentUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.NetworkMonitor;
import com.alnorix.jalrolor.utils.TaskUtils;
import com.alnorix.jalrolor.utils.TimerUtils;

import java.io.File;

public class InfoFragment extends BasePageFragment implements View.OnClickListener {

    /**
     * rootView is set in onCreateView and cleared in onDestroyView, so it tells whether the views
     * exist.
     */
    private View rootView, searchView, searchPanel;
    /**
     * Package-visible so that ClearInputListener can clear it.
     */
    EditText numberInput;
    private ImageView scanIcon, searchIcon, cardIcon, cameraIcon, keyboardIcon, shareIcon;
    private TextView hintText;

    /**
     * Set in onCreate to a CardPreviewCallback, which receives the result of previewCard.
     */
    private ResultHandler resultHandler;

    /**
     * One slot per kind of task; each starter cancels the task in its slot before replacing it.
     */
    private SendCardTask sendTask;
    private ClearCardTask clearTask;
    private OcrInitTask ocrTask;

    public InfoFragment() {
    }

    public static InfoFragment newInstance(Bundle args) {
        InfoFragment fragment = new InfoFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Picks a route by the shape of the text. Exactly 17 characters starts SendCardTask. Otherwise
     * a comma, as typed by the x key, or exactly 11 characters hands the text to
     * IntentUtils.sendCard with the account's share text, and anything else is ignored. E.g.
     * "123,45" and "12345678901" take the intent, and "1234" does nothing. The old send task is
     * cancelled on every path.
     */
    private void sendCard(String mmOrPhone) {
        Logger.debug("HomePageFragment", "sendCardAsync mmOrPhone " + mmOrPhone);
        TaskUtils.cancelTask(sendTask);
        if (mmOrPhone.length() == 17) {
            sendTask = new SendCardTask(this);
            sendTask.execute(mmOrPhone);
            showLoading(10008);

        } else if (mmOrPhone.contains(",")) {
            IntentUtils.sendCard(getActivity(), mmOrPhone, AccountManager.getInstance().getCurrentAccount().getShareText(getActivity()));
        } else if (mmOrPhone.length() == 11) {
            IntentUtils.sendCard(getActivity(), mmOrPhone, AccountManager.getInstance().getCurrentAccount().getShareText(getActivity()));
        }
    }

    /**
     * The result returns through resultHandler, the CardPreviewCallback set in onCreate.
     */
    private void previewCard(String mmOrPhone) {
        TaskManager.getInstance().startTask(mmOrPhone, false, resultHandler, VcfPreviewType.PREVIEW, false);
    }

    /**
     * Calls TimerUtils.delay with 100 first, then sends only a key-down to numberInput, so the
     * EditText inserts or deletes as if the key had been typed.
     */
    private void simulateKey(int keyCode) {
        TimerUtils.getInstance().delay(100);
        KeyEvent kd = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        numberInput.onKeyDown(keyCode, kd);
    }

    private void runOcr() {
        TaskUtils.cancelTask(ocrTask);
        ocrTask = new OcrInitTask(this);
        ocrTask.execute();
        showLoading(10008);
    }

    /**
     * Does nothing once the view is gone; otherwise it shows the card icon in place of the search
     * icon and returns to home.
     */
    public void showCardView() {
        if (rootView != null) {
            searchIcon.setVisibility(View.GONE);
            cardIcon.setVisibility(View.VISIBLE);
            showHomeView();
        }
    }

    /**
     * The widgets change only while the search panel is showing, but the up arrow is disabled on
     * every call.
     */
    public void showHomeView() {
        if (searchPanel != null && searchPanel.getVisibility() == View.VISIBLE) {
            searchPanel.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
            keyboardIcon.setVisibility(View.GONE);
            numberInput.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            cardIcon.setVisibility(View.VISIBLE);
        }
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Empties the input and swaps in the search panel and keypad. The up arrow enabled here leads
     * to onOptionsItemSelected, which calls showHomeView.
     */
    public void showSearchView() {
        numberInput.setText("");
        hintText.setVisibility(View.GONE);
        numberInput.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        searchPanel.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        cardIcon.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        keyboardIcon.setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Cancels any earlier ClearCardTask, shows the loading dialog and starts a new task that
     * clears the stored account. Called from the confirm dialog.
     */
    protected void clearCard() {
        TaskUtils.cancelTask(clearTask);
        showLoading(10008);
        clearTask = new ClearCardTask(this);
        clearTask.execute();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to OcrAuthManager with the host activity.
        OcrAuthManager.getInstance().handleActivityResult(requestCode, resultCode, data, getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.text_help:
                IntentUtils.openUrl(getActivity(), "http://www.cardhelp.example:8099/help.html");
                break;
            // cardIcon is bound to this id. With no network an alert shows; with a network a
            // logged-in user goes to ChangeIDCardActivity and anyone else gets the login dialog.
            case R.id.icon_state:
                if (NetworkMonitor.getInstance().isNetworkConnected()) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        ChangeIDCardActivity.start(getActivity(), null);
                    } else {
                    	MyApplication.getInstance().showLoginDialog(getActivity());
                    }
                } else {
                    MyApplication.getInstance().createNoNetworkDialog(getActivity()).show();
                }
                break;
            case R.id.icon_ocr:
                runOcr();
                break;
                //搜索名片
            case R.id.text_search_bt:
                showSearchView();
                break;
            case R.id.icon_camera:
                CaptureActivity.start(getActivity(), false);
                break;
            // Only a 17-character entry is looked up, and a logged-in user's own member number is
            // refused with a toast. E.g. a 16-character entry gets the ocr_failed toast.
            case R.id.icon_search:
                String input = numberInput.getText().toString();
                if (!TextUtils.isEmpty(input) && input.length() == 17) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        if (input.equals(AccountManager.getInstance().getCurrentAccount().pinCode)) {
                            MyApplication.getInstance().showToast(R.string.msg_error_for_preview_self);
                            return;
                        }
                    }
                    previewCard(input);
                } else {
                    MyApplication.getInstance().showToast(R.string.ocr_failed);
                }
                break;
            // Acts only while the search panel shows. When logged in, the trimmed text goes to
            // sendCard and an empty entry is ignored.
            case R.id.icon_keyboard:
                if (searchPanel.getVisibility() == View.VISIBLE) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        String mmOrPhone = numberInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(mmOrPhone)) {
                            sendCard(mmOrPhone);
                        }
                    } else {
                        MyApplication.getInstance().showLoginDialog(getActivity());
                    }
                }
                break;
            // shareIcon is bound to this id. Sharing needs both a login and a cached file for the
            // account's avatar, sent as a 100 by 100 image with the CDN link for the member
            // number. If either is missing the break is skipped and the login dialog shows.
            case R.id.icon_card:
                if (AccountManager.getInstance().isLoggedIn()) {
                    UserAccount account = AccountManager.getInstance().getCurrentAccount();
                    File cacheFile = MyApplication.getInstance().getIdCardFile(
                            MyApplication.getInstance().getFileNameWithoutExtension(account.avatar));
                    if (cacheFile.exists()) {
                        MyWXUtils.getInstance().share(
                                getActivity().getString(R.string.share_wx_description_my_share),
                                account.getDisplayName(getActivity()),
                                ThumbUtils.createThumb(cacheFile.getAbsolutePath(), 100, 100, true),
                                ServerUrls.getCdnUrl(account.pinCode),
                                0);
                        break;
                    }
                }
                MyApplication.getInstance().showLoginDialog(getActivity());
                break;

            //键盘按钮
            case R.id.num_key_0:
                simulateKey(KeyEvent.KEYCODE_0);
                break;
            case R.id.num_key_1:
                simulateKey(KeyEvent.KEYCODE_1);
                break;
            case R.id.num_key_2:
                simulateKey(KeyEvent.KEYCODE_2);
                break;
            case R.id.num_key_3:
                simulateKey(KeyEvent.KEYCODE_3);
                break;
            case R.id.num_key_4:
                simulateKey(KeyEvent.KEYCODE_4);
                break;
            case R.id.num_key_5:
                simulateKey(KeyEvent.KEYCODE_5);
                break;
            case R.id.num_key_6:
                simulateKey(KeyEvent.KEYCODE_6);
                break;
            case R.id.num_key_7:
                simulateKey(KeyEvent.KEYCODE_7);
                break;
            case R.id.num_key_8:
                simulateKey(KeyEvent.KEYCODE_8);
                break;
            case R.id.num_key_9:
                simulateKey(KeyEvent.KEYCODE_9);
                break;
            // The x key types a comma, the separator that sendCard looks for.
            case R.id.num_key_x:
                simulateKey(KeyEvent.KEYCODE_COMMA);
                break;
            case R.id.num_key_del:
                simulateKey(KeyEvent.KEYCODE_DEL);
                break;
            default:
            	break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Built once per fragment and reused by every previewCard call.
        resultHandler = new CardPreviewCallback(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main2_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every clickable view to onClick. The initial state shows the card icon and hides
        // the search icon.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        searchView = rootView.findViewById(R.id.homepage_first_layout);
        scanIcon = (ImageView) rootView.findViewById(R.id.icon_ocr);
        cameraIcon = (ImageView) rootView.findViewById(R.id.icon_camera);
        // Field names differ from the ids: cardIcon is icon_state and shareIcon is icon_card.
        cardIcon = (ImageView) rootView.findViewById(R.id.icon_state);
        keyboardIcon = (ImageView) rootView.findViewById(R.id.icon_keyboard);
        searchIcon = (ImageView) rootView.findViewById(R.id.icon_search);
        shareIcon = (ImageView) rootView.findViewById(R.id.icon_card);


        scanIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        cardIcon.setOnClickListener(this);

        keyboardIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        hintText = (TextView) rootView.findViewById(R.id.text_search_bt);
        hintText.setOnClickListener(this);

        numberInput = (EditText) rootView.findViewById(R.id.edittext_search);
        searchIcon.setVisibility(View.GONE);
        cardIcon.setVisibility(View.VISIBLE);
        searchPanel = rootView.findViewById(R.id.search_number_layout);
        rootView.findViewById(R.id.num_key_0).setOnClickListener(this);
        rootView.findViewById(R.id.num_key_1).setOnClickListener(this);
        rootView.findViewById(R.id.num_key_2).setOnClickListener(this);
        rootView.findViewById(R.id.num_key_3).setOnClickListener(this);
        rootView.findViewById(R.id.num_key_4).setOnClickListener(this);
        rootView.findViewById(R.id.num_key_5).setOnClickListener(this);
        rootView.findViewById(R.id.num_key_6).setOnClickListener(this);
        rootView.findViewById(R.id.num_key_7).setOnClickListener(this);
        rootView.findViewById(R.id.num_key_8).setOnClickListener(this);
        rootView.findViewById(R.id.num_key_9).setOnClickListener(this);
        rootView.findViewById(R.id.num_key_x).setOnClickListener(this);
        rootView.findViewById(R.id.num_key_del).setOnClickListener(this);
        // A long press on delete empties the whole input through ClearInputListener.
        rootView.findViewById(R.id.num_key_del).setOnLongClickListener(new ClearInputListener(this));
        rootView.findViewById(R.id.text_help).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("HomePageFragment", "onDestroy() this=" + this.getClass().getSimpleName());
        // Cancels the send and OCR tasks started from this fragment.
        TaskUtils.cancelTask(sendTask);
        TaskUtils.cancelTask(ocrTask);
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so showCardView does nothing after the view is destroyed.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Asks for confirmation first; only the OK button reaches ConfirmDialogListener and so
            // clearCard.
            case R.id.menu_clear_id_card:
            	new AlertDialog.Builder(getActivity())
            	.setMessage(R.string.msg_clear_id_card_hint)
            	.setPositiveButton(android.R.string.ok, new ConfirmDialogListener(this))
            	.setNegativeButton(android.R.string.cancel, null)
            	.show();

                break;
            case R.id.menu_settings:
                SettingsPreferenceActivity.start(getActivity());
                break;
            case R.id.menu_account:
                LoginActivity.start(getActivity(), null);
                break;
            case R.id.menu_message:
                YMessageListActivity.start(getActivity());
                break;
            // Up closes the search panel when it is showing. Otherwise it falls through to
            // default, and the superclass decides the result.
            case android.R.id.home:
                if (searchPanel != null && searchPanel.getVisibility() == View.VISIBLE) {
                    showHomeView();
                    break;
                }
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.menu_clear_id_card);
        if (menuItem != null) {
        	// The clear item shows only when logged in. ClearCardTask invalidates the menu, so
        	// this runs again and hides the item once the account is cleared.
        	menuItem.setVisible(AccountManager.getInstance().isLoggedIn());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
