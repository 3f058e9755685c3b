/*
 * Shows one card's details for the id in the intent extra "extra_bid". onCreate binds the views,
 * shows the default avatar and starts a TaskManager task for cardId with an IDCardDetailCallback
 * as its listener. renderCard parses the JSON held in cardSource into an IdCard and fills the text
 * views, then loads the avatar through PhotoManager. cardSource has to be set before renderCard
 * runs, or renderCard throws a NullPointerException. Photo loads are grouped under the TAG token,
 * which is prepared in onCreate and cancelled and removed in onDestroy.
 */
package com.jalrolor.app.card.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.IdCard;
import com.jalrolor.app.common.qrcode.data.QrCodeData;
import com.jalrolor.app.common.utils.PhotoManager;
import com.jalrolor.app.common.utils.PreviewType;
import com.jalrolor.app.common.utils.VcfPreviewType;
import com.jalrolor.app.common.utils.ResultHandler;
import com.jalrolor.app.common.utils.TaskManager;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.NetworkMonitor;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCardDetialActivity extends BaseActivity implements View.OnClickListener {
    private ImageView photoView;
    private TextView nameText;
    private TextView orgText;
    private TextView positionText;
    private TextView phoneText;
    private TextView emailText;
    private TextView addressText;
    private TextView webText;
    private TextView idText;
    private TextView summaryText;
    String cardId;
    ResultHandler loadListener;
    QrCodeData cardSource;

    private void bindViews() {
        photoView = (ImageView) findViewById(R.id.name_card_photo);
        nameText = (TextView) findViewById(R.id.name_card_name);
        orgText  = (TextView) findViewById(R.id.name_card_org);
        positionText = (TextView) findViewById(R.id.name_card_title);
        phoneText = (TextView) findViewById(R.id.name_card_phone);
        emailText = (TextView) findViewById(R.id.name_card_email);
        addressText = (TextView) findViewById(R.id.name_card_address);
        webText = (TextView) findViewById(R.id.name_card_website);
        idText = (TextView) findViewById(R.id.name_card_tel);
        summaryText = (TextView) findViewById(R.id.name_card_default_address);
        // The default avatar stays in place unless renderCard finds a non-empty avatar value.
        photoView.setImageBitmap(PhotoManager.getInstance().defaultAvatarBitmap);
    }

    /**
     * Sets the card's fields onto their views. A JSON parse failure is logged and leaves the views
     * at their defaults.
     */
    final void renderCard() {
        String json = cardSource.getContent();
        try {
            IdCard idCard = new IdCard(new JSONObject(json));
            nameText.setText(idCard.name);
            orgText.setText(idCard.organization);
            positionText.setText(idCard.title);
            phoneText.setText(idCard.phone);
            emailText.setText(idCard.email);
            addressText.setText(idCard.address);
            // addressText shows the plain address field, while summaryText shows the combined
            // value from getFullAddress.
            summaryText.setText(idCard.getFullAddress());
            webText.setText(idCard.website);
            idText.setText(idCard.tel);
            // The local file name comes from the avatar value without its extension, and the cache
            // key combines the avatar value with that file's absolute path.
            if (!TextUtils.isEmpty(idCard.avatar)) {
                File photoFile = MyApplication.getInstance().getIdCardFile(MyApplication.getInstance().getFileNameWithoutExtension(idCard.avatar));
                PhotoManager.getInstance().displayPhoto(TAG, photoView, PhotoManager.buildCacheKey(idCard.avatar, photoFile.getAbsolutePath()),
                        null, PreviewType.PREVIEW);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
	
	@Override
	protected boolean checkIntent(Intent intent) {
        cardId = intent.getStringExtra("extra_bid");
        // An empty or missing id rejects the intent, so no task is started without a card id.
        return !TextUtils.isEmpty(cardId);
	}

	@Override
	public void onClick(View v) {
        // Without a network connection a login dialog is shown; with a connection the click does
        // nothing further.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            MyApplication.getInstance().showLoginDialog(this);
            return;
        }
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate()");
        if (isFinishing()) return;
        // The token is prepared before any photo request uses TAG and is released in onDestroy.
        PhotoManager.getInstance().prepareToken(TAG);
        setContentView(R.layout.shwy_id_card_detial_activity);
        bindViews();

        loadListener = new IDCardDetailCallback(this);
        TaskManager.getInstance().startTask(cardId, false, loadListener, VcfPreviewType.PREVIEW);
    }

    private static final String TAG = "IDCardDetialActivity";

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhotoManager.getInstance().cancelAndRemoveToken(TAG);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.logout, menu);
		// Returning false here keeps the inflated menu from being shown.
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuitem_edit_profile:
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menuitem_edit_profile);
		return true;
	}
	
    @Override
    public void onResume() {
        super.onResume();
    }
}
