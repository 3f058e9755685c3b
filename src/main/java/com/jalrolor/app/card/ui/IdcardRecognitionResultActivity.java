/*
 * Shows a card from the launch extras in editable fields, lets the user pick an address and save
 * the edits. The buttons depend on whether the card already exists: an IdCard with a positive id
 * and itemType 1 gets the submit button and a locked number field, and any other gets the confirm
 * button. Either button needs a login, then collectInput copies and checks the fields before the
 * matching task runs with dialog 10008 shown. The address picker answers through onActivityResult
 * under request code 1, and both tasks are cancelled in onDestroy.
 */
package com.jalrolor.app.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.HomeLocation;
import com.jalrolor.app.card.data.IdCard;
import com.alnorix.jalrolor.utils.TaskUtils;
import com.alnorix.jalrolor.utils.ViewUtils;

public class IdcardRecognitionResultActivity extends BaseActivity implements View.OnClickListener {
	public static void start(Context context, Bundle extras) {
		Intent intent = new Intent(context, IdcardRecognitionResultActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	/**
	 * Returns the intent without starting it, for callers that use startActivityForResult, as the
	 * detail screen does with request code 1.
	 */
	public static Intent buildIntent(Context context, Bundle extras) {
		Intent intent = new Intent(context, IdcardRecognitionResultActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}
    private EditText nameEdit;
    private EditText genderEdit;
    private EditText nationEdit;
    private EditText birthEdit;
    private EditText addressEdit;
    private EditText issueEdit;
    private EditText validityEdit;
    private EditText numberEdit;
    private EditText cardIdEdit;

    /**
     * Filled from the extras in checkIntent and overwritten field by field in collectInput.
     */
    IdCard recognitionResult;
    private SaveIdcardTask confirmTask;
    private IdcardResultSaveTask submitTask;
	/**
	 * Starts empty in onCreate, is passed to the picker as its starting value and is replaced by
	 * each address picked.
	 */
	private HomeLocation homeLocation;
	private Button confirmButton;
	private Button submitButton;
	private Bundle extras;

	private void initViews() {
		findViewById(R.id.left_button).setOnClickListener(this);
		
        confirmButton = ((Button) findViewById(R.id.confirm_button));
        confirmButton.setOnClickListener(this);
        submitButton = ((Button) findViewById(R.id.submit_button));
        submitButton.setOnClickListener(this);
        findViewById(R.id.pickup_address_view).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.name_view);
        genderEdit = (EditText) findViewById(R.id.gender_view);
        nationEdit = (EditText) findViewById(R.id.nation_view);
        birthEdit = (EditText) findViewById(R.id.birth_view);
        addressEdit = (EditText) findViewById(R.id.address_view);
        issueEdit = (EditText) findViewById(R.id.issue_view);
        validityEdit = (EditText) findViewById(R.id.validity_view);
        numberEdit = (EditText) findViewById(R.id.number_view);
        cardIdEdit = (EditText) findViewById(R.id.copy_number_view);
        // Each field is filled from the IdCard member named in the code, not the view id; for
        // example cardIdEdit gets getFullAddress() and addressEdit gets email.
        nameEdit.setText(recognitionResult.name);
        genderEdit.setText(recognitionResult.title);
        numberEdit.setText(recognitionResult.tel);
        nationEdit.setText(recognitionResult.organization);
        cardIdEdit.setText(recognitionResult.getFullAddress());
        validityEdit.setText(recognitionResult.phone);
        birthEdit.setText(recognitionResult.fax);
        addressEdit.setText(recognitionResult.email);
        issueEdit.setText(recognitionResult.website);

		// Example: id 7 with itemType 1 shows only submit and locks the number field; id 0, or any
		// itemType other than 1, shows only confirm with the number editable.
		if (recognitionResult.id > 0 && recognitionResult.itemType == 1) {
			confirmButton.setVisibility(View.GONE);
			submitButton.setVisibility(View.VISIBLE);
			ViewUtils.setEditable(numberEdit, false);
		}else {
			confirmButton.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.GONE);
			ViewUtils.setEditable(numberEdit, true);
		}
	}
	
	/**
	 * Writes fields into recognitionResult in order and stops at the first failed check with a
	 * toast; values written before the failure stay on the object. The number must be exactly 11
	 * characters after trimming, so a 10-character entry fails. The remaining fields are copied
	 * without checks.
	 */
	private boolean collectInput() {
        recognitionResult.name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(recognitionResult.name)) {
        	MyApplication.getInstance().showToast(R.string.toast_name_empty);
        	return false;
        }
        recognitionResult.tel = numberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(recognitionResult.tel) || recognitionResult.tel.length() != 11) {
        	MyApplication.getInstance().showToast(R.string.toast_id_card_number_must_be_11);
        	return false;
        }
        // The text shown from getFullAddress() is saved back into address.
        recognitionResult.address = cardIdEdit.getText().toString().trim();
        recognitionResult.title = genderEdit.getText().toString().trim();
        recognitionResult.organization = nationEdit.getText().toString().trim();
        recognitionResult.phone = validityEdit.getText().toString().trim();
        recognitionResult.fax = birthEdit.getText().toString().trim();
        recognitionResult.email = addressEdit.getText().toString().trim();
        recognitionResult.website = issueEdit.getText().toString().trim();
        return true;
	}
	
    /**
     * Cancels any earlier submit task so only one runs, then starts a new one and shows dialog
     * 10008, the same id the confirm path uses.
     */
    private void runSubmitTask() {
        TaskUtils.cancelTask(submitTask);
        submitTask = new IdcardResultSaveTask(this);
        submitTask.execute();
        showDialog(10008);
    }
    
    private void runConfirmTask() {
        TaskUtils.cancelTask(confirmTask);
		confirmTask = new SaveIdcardTask(this);
		confirmTask.execute();
        showDialog(10008);
    }
	
	@Override
	protected boolean checkIntent(Intent intent) {
		extras = intent.getExtras();
		recognitionResult = IdCard.fromBundle(extras);
		// Success depends only on the extras existing; fromBundle runs before this check, and
		// initViews later reads recognitionResult without a null check.
		return extras != null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle extras = data.getBundleExtra("HomeObject");
			// Request 1 comes from the address picker; the chosen HomeLocation replaces homeLocation
			// and its address fills cardIdEdit.
			homeLocation = HomeLocation.fromBundle(extras);
			cardIdEdit.setText(homeLocation.getAddress());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm and submit share one gate: logged-out users get the login dialog, and the task
		// starts only if collectInput accepts the fields.
		case R.id.confirm_button:
			if (AccountManager.getInstance().isLoggedIn()) {
				if (collectInput()) {
					runConfirmTask();
				};
			}else{
				MyApplication.getInstance().showLoginDialog(activity);
			}
			break;
		case R.id.submit_button:
			if (AccountManager.getInstance().isLoggedIn()) {
				if (collectInput()) {
					runSubmitTask();
				};
			}else{
				MyApplication.getInstance().showLoginDialog(activity);
			}
			break;
		case R.id.left_button:
			finish();
			break;
		case R.id.pickup_address_view:
			Bundle extras = new Bundle();
			// homeLocation always exists here because onCreate sets an empty HomeLocation before any
			// click can happen.
			homeLocation.toBundle(extras);
			// Request code 1 matches the branch in onActivityResult that reads the picked address.
			startActivityForResult(HomeObjectPickerActivity.createIntent(activity, extras), 1);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeLocation = new HomeLocation();
		// setContentView must precede initViews, whose findViewById calls need the inflated
		// layout.
		setContentView(R.layout.activity_idcard_result_detial);
		initViews();
	}
	
	@Override
	protected void onDestroy () {
		super.onDestroy();
        // Cancels both save tasks when the screen is destroyed, in case either is still running.
        TaskUtils.cancelTask(confirmTask);
        TaskUtils.cancelTask(submitTask);
	}
}
