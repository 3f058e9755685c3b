/*
 * Launches a business-card recognition activity on an image path, then turns the labelled fields
 * it returns into an IdCard and hands that to the result screen. onCreate packs the path and
 * settings into a Bundle and starts BuCardBean with request code 8. onActivityResult first lets
 * OcrAuthManager consume the result, then checks three status codes from the returned
 * "GetRecogResult" bundle. On success, the first entry of the parcelable "list" is read as a list
 * of maps with "Name" and "Val" keys. showRecognitionResult folds those maps into one IdCard,
 * starts IdcardRecognitionResultActivity and finishes this screen.
 */
package com.jalrolor.app.common.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.IdCard;
import com.jalrolor.app.card.ui.IdcardRecognitionResultActivity;
import com.alnorix.jalrolor.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import dalbelia.BusinessCard.android.BuCardBean;

public class BucardRunner extends Activity implements View.OnClickListener {
	private String imagePath;
	private Context context;
	/**
	 * Holds one "Name:Val" line per recognized field for the debug log; it is a field rather than
	 * a local, so it keeps growing if showRecognitionResult runs more than once on the same
	 * instance.
	 */
	private String recognizedText = "";

	/**
	 * 显示名片识别结果
	 */
	private void showRecognitionResult(View v, ArrayList datalist) {
		IdCard cardInfo = new IdCard();
		String Name;
		// Each Chinese label selects one IdCard field, and both "职务" and "职务/部门" feed title. The
		// isEmpty guards keep the first non-empty value, so a second 手机 entry is ignored. Labels
		// that match no branch reach only recognizedText.
		for (int i = 0, size = datalist.size(); i < size; i++) {
			HashMap o = (HashMap) datalist.get(i);
			Name = (String) o.get("Name");
			String val = (String) o.get("Val");
			recognizedText += o.get("Name") + ":" + o.get("Val") + "\n";
			if ("姓名".equals(Name)) {
				if (TextUtils.isEmpty(cardInfo.name)) {
					cardInfo.name = val;
				} 
			}
			else if ("职务".equals(Name) || "职务/部门".equals(Name)) {
				if (TextUtils.isEmpty(cardInfo.title)) {
					cardInfo.title = val;
				}
			}
			else if ("手机".equals(Name)) {
				if (TextUtils.isEmpty(cardInfo.tel)) {
					cardInfo.tel = val;
				}
			}
			else if ("公司".equals(Name)) {
				if (TextUtils.isEmpty(cardInfo.organization)) {
					cardInfo.organization = val; 
				} 
			}
			else if ("地址".equals(Name)) {
				if (TextUtils.isEmpty(cardInfo.address)) {
					cardInfo.address = val;
				} 
			}
			else if ("电话".equals(Name)) {
				if (TextUtils.isEmpty(cardInfo.phone)) {
					cardInfo.phone = val;
				}
			}
			else if ("传真".equals(Name)) {
				if (TextUtils.isEmpty(cardInfo.fax)) {
					cardInfo.fax = val;
				}
			}
			else if ("电子邮箱".equals(Name)) {
				if (TextUtils.isEmpty(cardInfo.email)) {
					cardInfo.email = val;
				}
			}
			else if ("网址".equals(Name)) {
				if (TextUtils.isEmpty(cardInfo.website)) {
					cardInfo.website = val;
				}
			}
			
			
		}
		Logger.debug("BucardRunner", "showContentView dataStr="+recognizedText);
		Bundle bundle = new Bundle();
		// The card reaches the next screen only through these Bundle extras; the view argument v
		// is not read.
		cardInfo.writeToBundle(bundle);
		IdcardRecognitionResultActivity.start(context, bundle);
		finish();
	}

	@Override
	protected void onActivityResult(int req, int res, Intent data) {

		Log.i("BucardRunner", "onActivityResult");
		// A cancelled child ends this screen at once, before OcrAuthManager or the layout are
		// touched.
		if(res==Activity.RESULT_CANCELED){
			finish();
			return;
		}

		// When OcrAuthManager reports the result as handled, processing stops before the result
		// layout is inflated.
		if(OcrAuthManager.getInstance().handleActivityResult(req, res, data, this)){
			return;
		}

		setContentView(R.layout.resultview);
		TextView mTV = (TextView) findViewById(R.id.result_textview);
		View loadLayout = findViewById(R.id.loadLayout);
		View content = findViewById(R.id.content);

		// Request code 8 is the one used by startActivityForResult in onCreate.
		if (req == 8 && res == Activity.RESULT_OK) {
			Bundle bundle = data.getBundleExtra("GetRecogResult");
			// -100000 marks a missing key, so it is kept apart from 0, which every code must equal
			// for success.
			int ret1 = bundle.getInt("ReturnAuthority", -100000);
			int ret2 = bundle.getInt("ReturnInitBuCard", -100000);
			int ret3 = bundle.getInt("RecogReturn", -100000);

			Log.e("BucardRunner",
					"ReturnLPFileName:" + bundle.getString("ReturnLPFileName"));
			Log.e("BucardRunner", "ReturnGetVersionInfo:"
					+ bundle.getString("ReturnGetVersionInfo"));
			Log.e("BucardRunner", "ReturnAuthority:" + ret1);
			Log.e("BucardRunner", "ReturnInitBuCard:" + ret2);
			Log.e("BucardRunner", "ReturnRecogBuCard:" + ret3);
			if (ret1 != 0 || ret2 != 0 || ret3 != 0) {
				loadLayout.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);
				String messageString = "";
				// Only the first failing code is reported, in the order authority, init,
				// recognition, and a missing authority code gets the con_net text instead. For
				// example, ret1 0 and ret2 3 shows ocr_init_card_fail followed by "3".
				if(ret1 == -100000){
					messageString = getString(R.string.con_net) + ret1;
				}else if(ret1 != 0){
					messageString = getString(R.string.auth_fail) + ret1;
				}else if(ret2 != 0){
					messageString = getString(R.string.ocr_init_card_fail) + ret2;
				}else if(ret3 != 0){
					messageString = getString(R.string.no_result) + ret3;
				}
				mTV.setText(messageString + "\n");
			} else {
				loadLayout.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				ArrayList bcData = null;

				// This branch runs only when ret1 read 0 with the sentinel default, so the key is
				// present and this check always passes.
				int authReturn = bundle.getInt("ReturnAuthority");
				if (authReturn == 0) {
					bcData = bundle.getParcelableArrayList("list");
					// Only the first element of the parcelable list is used, and it is itself the
					// list of Name/Val maps.
					showRecognitionResult(content, (ArrayList) bcData.get(0));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A click on phoneIntentButton closes this screen; other ids do nothing.
			case R.id.phoneIntentButton:{
				finish();
			}

		}

	}

	/**
	 * onCreate
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("path");
		// Without a path, nothing is launched and no layout is set.
		if (imagePath == null || imagePath.equals(""))
			return;

		try {
			Intent callmain = new Intent(context, BuCardBean.class);
			Bundle bundle = new Bundle();
			bundle.putString("cls", "checkauto.com.BucardRunner");
			// The image to recognize goes in lpFileName, and the data file path comes from
			// OcrAuthManager.
			bundle.putString("lpFileName", imagePath);
			bundle.putString("sn", "");
			bundle.putString("datefile", OcrAuthManager.dataFile.getAbsolutePath());
			bundle.putString("devcode", "YOUR_DALBELIA_DEVCODE");
			bundle.putString("authfile", "");
			bundle.putString("returntype", "withvalue");

			callmain.putExtras(bundle);
			// The request code must stay 8 to match the check in onActivityResult.
			startActivityForResult(callmain, 8);
		} catch (Exception e) {
			// If the launch throws, a toast names the component and this activity stays open.
			MyApplication.getInstance().showToast(
					getString(R.string.ocr_intent_fail) + "dalbelia.bucard");
		}

	}

	/**
	 * onDestroy
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
