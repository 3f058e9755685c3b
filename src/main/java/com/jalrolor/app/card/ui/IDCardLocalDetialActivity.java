/*
 * Shows one stored card, rebuilt from the launch extras in checkIntent, as read-only text and a
 * photo, and offers menu actions on it. onCreate lays out the views and fills them through
 * populateView. When the forceMm extra asks for it, onCreate also starts a server load keyed by
 * the card's pinCode. The options menu is built from the extra_type value, then items are shown or
 * hidden per card and per login state; they open the editing screen for a result, start an
 * IDCardSaveTask, raise a dialog or store the card as a QR code. The save and remove tasks and the
 * photo token are released in onDestroy.
 */
package com.jalrolor.app.card.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.CardHolderMember;
import com.jalrolor.app.common.qrcode.QrCodeStore;
import com.jalrolor.app.common.qrcode.encode.QrCodeEncoder;
import com.jalrolor.app.common.utils.PhotoManager;
import com.jalrolor.app.common.utils.PreviewType;
import com.jalrolor.app.common.utils.VcfPreviewType;
import com.jalrolor.app.common.utils.ResultHandler;
import com.jalrolor.app.common.utils.TaskManager;
import com.alnorix.jalrolor.utils.DialogUtil;
import com.alnorix.jalrolor.utils.IntentUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.NetworkMonitor;
import com.alnorix.jalrolor.utils.TaskUtils;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.reflect.Field;

public class IDCardLocalDetialActivity extends BaseActivity implements View.OnClickListener {

	private TextView nameView;
	private TextView genderView;
	private TextView nationView;
	private TextView birthView;
	private TextView addressView;
	private TextView issueView;
	private TextView validityView;
	private TextView numberView;
	private TextView copyNumberView;
	private ImageView photoView;
	/**
	 * Card being shown; set in checkIntent and replaced in onActivityResult when the editing
	 * screen returns a card.
	 */
	CardHolderMember cardInfo;
	private Bundle extras;
	private ResultHandler loadCallback;
	private IDCardRemoveTask removeTask;
    /**
     * Value of the extra_type extra, or -1 when absent; onCreateOptionsMenu compares it with menu
     * ids to leave items out.
     */
    private int cardType;
	private IDCardSaveTask mmTask;

	/**
	 * Extra key written by startWithForceMm and read back in checkIntent into forceMm.
	 */
	public static String forceMmExtraKey = "extra_force_mm_from_service";
	private boolean forceMm = false;

	/**
	 * Plain launch: forceMm reads as false in checkIntent unless the passed extras already carry
	 * forceMmExtraKey.
	 */
	public static void start(Context context, Bundle extras) {
		Intent intent = new Intent(context, IDCardLocalDetialActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	/**
	 * forceMm 为 true 时，打开后会从服务器加载名片
	 */
	public static void startWithForceMm(Context context, Bundle extras, boolean forceMm) {
		Intent intent = new Intent(context, IDCardLocalDetialActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (!(context instanceof Activity)) {
			//检测上下文是否支持activity
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra(forceMmExtraKey, forceMm);
		context.startActivity(intent);
	}
	
    /**
     * 需要弹窗提示加载
     */
    private void loadMm(boolean forceMm) {
        // Cancelling first keeps at most one IDCardSaveTask alive, and onDestroy cancels the same
        // field. The flag passed to execute is false for the register item and true for the
        // load-card item.
        TaskUtils.cancelTask(mmTask);
        mmTask = new IDCardSaveTask(IDCardLocalDetialActivity.this);
        mmTask.execute(forceMm);
        // Dialog 10008 is the same id shown by runRemoveTask and by the recognition screen's
        // tasks.
        showDialog(10008);
    }

	/**
	 * Returns true only after opening the CDN URL for the message's mm extra; each failed check
	 * returns false. Example: logged in, activity equal to this class's full name, type "1" and a
	 * non-empty mm opens the link; type "2" returns false.
	 */
	public static boolean handlePushMessage(Context context, UMessage uMessage) {
		if (!AccountManager.getInstance().isLoggedIn()) {
			return false;
		}

		String activityName = uMessage.activity;
		if (TextUtils.isEmpty(activityName) || !"com.jalrolor.app.card.ui.IDCardLocalDetialActivity".equals(activityName)) {
			return false;
		}

		if (uMessage.extra == null) {
			return false;
		}

		String typeJson = uMessage.extra.get("type");
		if (TextUtils.isEmpty(typeJson)
				|| Integer.valueOf(typeJson) != 1) {
			return false;
		}
		String mm = uMessage.extra.get("mm");
		if (TextUtils.isEmpty(mm)) {
			return false;
		}
		IntentUtils.openUrl(context, ServerUrls.getCdnUrl(mm));
		return true;
	}

	private void disablePermanentMenuKey() {
		// Uses reflection on the ViewConfiguration instance: the private field named
		// sHasPermanentMenuKey is made accessible and set to false. Any failure, such as the field
		// not existing, is caught and only printed, so setup continues.
		try {
			ViewConfiguration mConfiguration = ViewConfiguration.get(this); // 获取ViewConfiguration的实例对象
			Field sHasPermanentMenuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");// 获取伪真实MENU按钮的标志位
			sHasPermanentMenuKey.setAccessible(true); // 设置为可访问
			sHasPermanentMenuKey.setBoolean(mConfiguration, false); // 把标志位伪真实MENU按钮存在改为false

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after setContentView, since every lookup reads the inflated layout; the copy view
	 * is the only clickable view and routes to onClick.
	 */
	private void initViews() {
		photoView = (ImageView) findViewById(R.id.photo_view);
		nameView = (TextView) findViewById(R.id.name_view);
		genderView = (TextView) findViewById(R.id.gender_view);
		nationView = (TextView) findViewById(R.id.nation_view);
		birthView = (TextView) findViewById(R.id.birth_view);
		addressView = (TextView) findViewById(R.id.address_view);
		issueView = (TextView) findViewById(R.id.issue_view);
		validityView = (TextView) findViewById(R.id.validity_view);
		numberView = (TextView) findViewById(R.id.number_view);
		copyNumberView = (TextView) findViewById(R.id.copy_number_view);
		// The default avatar is shown until populateView loads the card photo, if there is one.
		photoView.setImageBitmap(PhotoManager.getInstance().defaultAvatarBitmap);
		copyNumberView.setOnClickListener(this);
	}
	
	/**
	 * The pairings follow the card's field names, not the view ids; for example genderView gets
	 * title and copyNumberView gets getFullAddress(). Called from onCreate and again when the
	 * editing screen returns a card.
	 */
	final void populateView() {
		nameView.setText(cardInfo.name);
		genderView.setText(cardInfo.title);
		nationView.setText(cardInfo.organization);
		birthView.setText(cardInfo.fax);
		addressView.setText(cardInfo.address);
		issueView.setText(cardInfo.website);
		copyNumberView.setText(cardInfo.getFullAddress());
		validityView.setText(cardInfo.phone);
		numberView.setText(cardInfo.tel);

		// With no avatar, the default bitmap set in initViews stays. Otherwise the cache key
		// combines the avatar URL with the absolute path of the local contact-card file named
		// after the URL's base name. The load uses the same token prepared in onCreate, so
		// onDestroy can cancel it.
		if (!TextUtils.isEmpty(cardInfo.avatar)) {
			String idCardUrl = cardInfo.avatar;
			String idCardFilename = MyApplication.getInstance().getFileNameWithoutExtension(idCardUrl);
			File file = MyApplication.getInstance().getContactCardFile(idCardFilename);
			String idCardKey = PhotoManager.buildCacheKey(idCardUrl, file.getAbsolutePath());
			PhotoManager.getInstance().displayPhoto("IDCardLocalDetialActivity", photoView, idCardKey, null, PreviewType.PREVIEW);
		}
	}
	
	@Override
	protected boolean checkIntent(Intent intent) {
		extras = intent.getExtras();
		if (extras == null) {
			return false;
		}
        // -1 matches no menu id, so with no type onCreateOptionsMenu adds all five items.
        cardType = extras.getInt("extra_type", -1);
		forceMm = extras.getBoolean(forceMmExtraKey, false);
		cardInfo = CardHolderMember.fromBundle(extras);
		// Returning false when no card can be built from the extras; onCreate and populateView
		// rely on cardInfo being non-null.
		return cardInfo != null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the editing screen started from the OCR menu item; the view is
		// refreshed only when the returned extras yield a card.
		if (resultCode == RESULT_OK && requestCode == 1) {
			cardInfo = CardHolderMember.fromBundle(data.getExtras());
			if (cardInfo != null) {
				Logger.debug("IDCardLocalDetialActivity", "onActivityResult populateView()");
				populateView();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Copying is gated on network connectivity: without a connection the network error is
		// shown and nothing is copied. The copied text is the trimmed full address shown in
		// copyNumberView, and an empty value is skipped.
		if (NetworkMonitor.getInstance().isNetworkConnected()) {
			switch (v.getId()) {
			case R.id.copy_number_view:
				String copyNumber = copyNumberView.getText().toString().trim();
				if (!TextUtils.isEmpty(copyNumber)) {
					IntentUtils.copyText(activity, copyNumber);
				} 
				break;
			
			default:
				break;
			}
		}else{
			MyApplication.getInstance().showNetworkError(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("IDCardLocalDetialActivity", "onCreate()");
		// The layout must be set before initViews and populateView, because populateView writes
		// into the views that initViews looked up.
		if (!isFinishing()) {
			disablePermanentMenuKey();
			// The token registered here is the one populateView's photo load uses and onDestroy
			// cancels.
			PhotoManager.getInstance().prepareToken("IDCardLocalDetialActivity");
			setContentView(R.layout.activity_idcard_detial2);
			initViews();
			populateView();
			// The card is fetched from the server only when a member number exists and the caller
			// asked for forceMm.
			if (!TextUtils.isEmpty(cardInfo.pinCode) && forceMm) {
				loadCallback = new CardLoadCallback(this);
				TaskManager.getInstance().startTask(cardInfo.pinCode, false, loadCallback, VcfPreviewType.PREVIEW, forceMm);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items use string resource ids as item ids, which onPrepareOptionsMenu and
		// onOptionsItemSelected look up. A cardType equal to R.id.menu_idcard_ocr drops the update
		// and OCR items, and one equal to R.id.menu_register drops the register item. Load-card
		// and save-to-contact are always added, shown only if there is room.
		if(cardType != R.id.menu_idcard_ocr){
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.string.menu_update, 1, R.string.menu_update), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.string.menu_idcard_ocr, 2, R.string.menu_idcard_ocr), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        if(cardType != R.id.menu_register){
            MenuItemCompat.setShowAsAction(menu.add(0, R.string.menu_register, 3, R.string.menu_register), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        MenuItemCompat.setShowAsAction(menu.add(0, R.string.menu_loadcard, 4, R.string.menu_loadcard), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        MenuItemCompat.setShowAsAction(menu.add(0, R.string.menu_save_to_contact, 5, R.string.menu_save_to_contact), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the photo token from onCreate, then cancels any running remove or save task.
		PhotoManager.getInstance().cancelAndRemoveToken("IDCardLocalDetialActivity");
		TaskUtils.cancelTask(removeTask);
        TaskUtils.cancelTask(mmTask);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int menuItemId = item.getItemId();
		// Update asks for confirmation through a dialog whose answer goes to IDCardDialogListener.
		if (menuItemId == R.string.menu_update) {
            DialogUtil.showResourceDialog(activity, R.string.title_dialog_idcard_need_updated, android.R.string.ok, android.R.string.cancel, new IDCardDialogListener(this));
        } else if (menuItemId == R.string.menu_idcard_ocr) {
            // The card travels to the editing screen as extras and comes back in onActivityResult
            // under request code 1.
            Bundle extras = new Bundle();
			cardInfo.writeToBundle(extras);
            Intent intent = IdcardRecognitionResultActivity.buildIntent(activity, extras);
            startActivityForResult(intent, 1);
        } else if (menuItemId == R.string.menu_register) {
			// Register and load-card both run loadMm, differing only in the flag: false here, true
			// for load-card.
			loadMm(false);
		} else if (menuItemId == R.string.menu_save_to_contact) {
			QrCodeStore qrCodeStore = QrCodeStore.getInstance();
			// The card is encoded as a QR payload and stored; the outcome is only logged, with no
			// message to the user.
			boolean result = qrCodeStore.save(QrCodeEncoder.encode(cardInfo));
			Logger.debug("IDCardLocalDetialActivity", "saveto contact "+result);
		} else if (menuItemId == R.string.menu_loadcard){
			loadMm(true);
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        // Applied each time the menu is shown: update needs a positive sid, OCR needs itemType 1,
        // and register needs a login. Each lookup is null-checked because onCreateOptionsMenu may
        // have left the item out.
        MenuItem miEdit = menu.findItem(R.string.menu_update);
        if (miEdit != null) {
            miEdit.setVisible(hasValidMm());
        }
        MenuItem miOcr = menu.findItem(R.string.menu_idcard_ocr);
        if (miOcr != null) {
            miOcr.setVisible(cardInfo.itemType == 1);
        }
		MenuItem miRegister = menu.findItem(R.string.menu_register);
		menu.findItem(R.string.menu_save_to_contact);
		MenuItem miLoadMm = menu.findItem(R.string.menu_loadcard);
		if (AccountManager.getInstance().isLoggedIn()) {
			if (miRegister != null) {
				miRegister.setVisible(true);
			}
			//只能管理员才需要加载服务器的照片
			if (miLoadMm != null) {
				// Only administrators get the server-load item, and only when the card has a member
				// number.
				miLoadMm.setVisible(!TextUtils.isEmpty(cardInfo.pinCode) && AccountManager.getInstance().isAdmin());
			}
		} else {
			if (miRegister != null) {
				miRegister.setVisible(false);
			}
			if (miLoadMm != null) {
				miLoadMm.setVisible(false);
			}
		}
		
		return true;
	}
	
    /**
     * Same pattern as loadMm for removal: cancel any earlier IDCardRemoveTask, execute a fresh one
     * and show dialog 10008.
     */
    final void runRemoveTask() {
        TaskUtils.cancelTask(removeTask);
        removeTask = new IDCardRemoveTask(IDCardLocalDetialActivity.this);
        removeTask.execute();
        showDialog(10008);
    }

    /**
     * Only a sid above zero counts; for example, 0 or -1 hides the update item.
     */
    private boolean hasValidMm() {
		return cardInfo.sid > 0;
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
