/*
 * Launch screen that compares the stored version code with the installed one before starting the
 * app. On a new version code it records the version, deletes the download directory and goes on.
 * On the same version, if a file with a higher version code is present and not marked installed,
 * it shows an update dialog and stops there. Otherwise launchMainActivity hands three startup
 * flags to a StartupThread, and analytics and push setup follow.
 */
package com.jalrolor.app.card.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.database.DeviceDatabaseVersion;
import com.jalrolor.app.card.wxapi.MyWXUtils;
import com.jalrolor.app.common.utils.PushMessageHelper;
import com.jalrolor.app.common.utils.ProductFavorManager;
import com.alnorix.jalrolor.utils.FilesUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.PreferenceHelper;
import com.alnorix.jalrolor.utils.ServiceAppInfo;
import com.alnorix.jalrolor.utils.ServiceAppInfoCompat;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class WelcomeActivity extends Activity implements View.OnClickListener {
	private ViewPager viewPager;
	Context context;
	private ImageView enterButton;
	private Handler handler;
	private ImageView splashImage;
	private int index = 0;
	private ImageView[] dots = null;
	private int[] imageIds = {R.drawable.guide_img0, R.drawable.guide_img1, R.drawable.guide_img2,
			R.drawable.guide_img3, R.drawable.guide_img4, R.drawable.guide_img5};
	private ServiceAppInfoCompat serviceAppInfoCompat;
	/**
	 * Read from the "mShowWelcome" extra and set true when the version code changes.
	 */
	private boolean showWelcome = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyWXUtils.getInstance().register(this);

		context = this;
		handler = new Handler();
		setContentView(R.layout.activity_welcome);
		splashImage = (ImageView) findViewById(R.id.splash);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The splash starts visible and the pager hidden; launchMainActivity restores this same
		// state.
		splashImage.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);
		
		enterButton =  (ImageView) findViewById(R.id.enter_btn);
		enterButton.setOnClickListener(this);
		ProductFavorManager.getInstance();
		// One channel value gets its own splash image.
		if ("baidu".equals(ProductFavorManager.getInstance().getChannel())) {
			splashImage.setImageResource(R.drawable.launch_bg_baidu);
		}
		showWelcome = getIntent().getBooleanExtra("mShowWelcome", false);
		if (showWelcome) {
		}
		
		
		serviceAppInfoCompat = new ServiceAppInfoCompat(context);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int newVersionCode = packageInfo.versionCode;
			String newVersionName = packageInfo.versionName;
			// Defaults to 0 when nothing is stored, so on a fresh install with, say, version code
			// 12, the first-launch branch runs and writes 12.
			int oldVersionCode = PreferenceHelper.getInstance().defaultPrefs.getInt("preferences_latest_version", 0);
			// An upgrade or the same version enters this block; a lower version code goes straight to
			// launchMainActivity.
			if (newVersionCode >= oldVersionCode) {
				//Update
				if (newVersionCode != oldVersionCode) {
					//首次启动
					Logger.debug("WelcomeActivity", "showHelpOnFirstLaunch");
					// commit writes synchronously, so the new version and the reset install flag
					// and level are stored before the download folder is deleted.
					SharedPreferences.Editor editor = PreferenceHelper.getInstance().defaultPrefs.edit();
					editor.putInt("preferences_latest_version", newVersionCode);
					editor.putString("preferences_latest_version_code_name", newVersionName);
					editor.putBoolean("preferences_latest_version_install", true);
					editor.putLong("preferences_latest_version_level", 0);
					editor.commit();
					//删除已下载的文件
					File downloadDir = MyApplication.getInstance().getDownloadDir(".download");
					if (downloadDir != null) {
						// Files downloaded for an earlier version are removed after an upgrade.
						FilesUtils.deleteFile("WelcomeActivity", downloadDir);
					}
					showWelcome = true;
				} else {
					Logger.debug("WelcomeActivity", "not FirstLaunch");
					// Without service app info the update check is skipped and control falls
					// through to the launch.
					if (!serviceAppInfoCompat.isAvailable()) {
						Logger.debug("WelcomeActivity", "mServiceAppInfo is null, maybe we do not start to updating check");
					}  else {
						File file = serviceAppInfoCompat.getFile();
						// All three must hold: the file exists, its version code is above the
						// installed one (say 13 against 12), and the install flag is false; an
						// absent flag defaults to true and blocks the dialog.
						if (file != null && file.exists() && serviceAppInfoCompat.versionCode > newVersionCode
								&& !PreferenceHelper.getInstance().defaultPrefs.getBoolean("preferences_latest_version_install", true)) {
							//已下载新版本并且当前没有安装
							if (PreferenceHelper.getInstance().defaultPrefs.getLong("preferences_latest_version_level", 1) == 1) {
								showDialog(100002);
								return;
							} else {
								showDialog(100001);
								return;
							}
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package entry is only printed; control continues to the launch.
			e.printStackTrace();
		}
		if (showWelcome) {
		} 
		
		launchMainActivity();
		
		MobclickAgent.updateOnlineConfig(context);
		MobclickAgent.openActivityDurationTrack(false);
		
		PushMessageHelper.getInstance().init(context);
	};

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 100001:
		case 100002:
			// The dialog cannot be cancelled, so the user has to pick a button; the positive
			// button always goes to UpdateDialogListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.soft_update_title).setCancelable(false)
					.setMessage(R.string.soft_update_info).setPositiveButton(R.string.soft_update_updatebtn, new UpdateDialogListener(this));
			// Id 100002 pairs the negative button with SkipUpdateListener, id 100001 with
			// WelcomeExitListener.
			if (id == 100002) {
				builder.setNegativeButton(R.string.soft_update_cancel, new SkipUpdateListener(this));
			} else {
				builder.setNegativeButton(R.string.soft_update_cancel, new WelcomeExitListener(this));
			}
			dialog = builder.create();
			break;
		default:
			// Other ids fall back to the Activity's own handling.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Called from onCreate and from the enter button; it resets the views to the splash before
	 * starting the startup thread.
	 */
	final void launchMainActivity() {
		splashImage.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);
		enterButton.setVisibility(View.GONE);
		startLaunchTask();
	}

	private void startLaunchTask() {
		
		SharedPreferences prefs = PreferenceHelper.getInstance().defaultPrefs;
		// Looks up service app info under the database package name to see whether a newer device
		// database file is present.
		ServiceAppInfo serviceAppInfo = new ServiceAppInfo(context, "com.jalrolor.app.card.db");
		File file = serviceAppInfo.getFile();
		// True only when the file exists and its version code is higher, for example 5 against an
		// installed database version of 4.
		boolean needUpdateDeviceDatabase = file.exists() && serviceAppInfo.versionCode > DeviceDatabaseVersion.getVersion();
		// Defaults to true when the key is absent; this method only reads it and leaves any update
		// to the thread.
		boolean firstStart = prefs.getBoolean("preferences_first_startup", true);
		boolean needReinstall = DeviceDatabaseVersion.isFreshInstall();
		StringBuilder builder = new StringBuilder("launchMainActivityDelay()");
		builder.append("\n").append("firstStart=").append(firstStart);
		builder.append("\n").append("needReinstall=").append(needReinstall);
		builder.append("\n").append("needUpdateDeviceDatabase=").append(needUpdateDeviceDatabase);
		Logger.debug("WelcomeActivity", builder.toString());
		
		// The thread gets every decision made above plus the file and info objects, so the rest of
		// startup runs off the main thread.
		StartupThread startupThread = new StartupThread(this, firstStart, needReinstall, prefs, needUpdateDeviceDatabase, file, serviceAppInfo);
		startupThread.start();
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The enter button takes the same path as the automatic launch.
		case R.id.enter_btn:
			launchMainActivity();
			break;

		default:
			break;
		}
	}

	
}
