/*
 * Settings screen with three entries. Two of them open ModifyMobileActivity and
 * ModifyPasswordActivity. The third clears the cache in the background with DeleteCacheTask while
 * dialog 10008 is shown.
 */
package com.jalrolor.app.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrolor.app.card.R;

/**
 * Settings: change the account's mobile number or password, and clear the cache.
 */
public class SettingsPreferenceActivity extends BaseActivity implements View.OnClickListener {

	public static void start(Context context) {
		context.startActivity(new Intent(context, SettingsPreferenceActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_preference);
		setTitle(R.string.menu_setting);
		findViewById(R.id.preference_account_tel).setOnClickListener(this);
		findViewById(R.id.preference_account_pwd).setOnClickListener(this);
		findViewById(R.id.preference_clear_cache).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preference_account_tel:
			startActivity(new Intent(this, ModifyMobileActivity.class));
			break;
		case R.id.preference_account_pwd:
			startActivity(new Intent(this, ModifyPasswordActivity.class));
			break;
		// There is no confirmation step, and the task is not kept in a field. Each tap starts its
		// own DeleteCacheTask, and nothing cancels it when the activity closes.
		case R.id.preference_clear_cache:
			showDialog(10008);
			new DeleteCacheTask(this).execute();
			break;
		default:
			break;
		}
	}
}
