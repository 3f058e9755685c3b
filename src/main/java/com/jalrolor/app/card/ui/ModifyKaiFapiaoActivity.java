/*
 * Lets the signed-in user edit their invoice details and save them. onCreate fills six text fields
 * from the account's extras JSON. The save menu item checks that the organisation is filled in,
 * then writes all six fields as a JSON string into account.invoiceData. SaveKaiFapiaoTask then
 * runs while dialog 10008 is shown.
 */
package com.jalrolor.app.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the invoice details of the signed-in user (account.invoiceData) and saves them with
 * SaveKaiFapiaoTask, which answers RESULT_OK once they are saved.
 */
public class ModifyKaiFapiaoActivity extends BaseActivity {

    /**
     * Taken once in onCreate and used again by save, so both work on the same account object.
     */
    UserAccount account;
    private EditText orgEdit, bankCardEdit, bankNameEdit, addressEdit, taxNoEdit, phoneEdit;

    public static Intent createIntent(Context context, Bundle b) {
        Intent starter = new Intent(context, ModifyKaiFapiaoActivity.class);
        if (b != null) {
            starter.putExtras(b);
        }
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_kaifapiao);
        account = AccountManager.getInstance().getCurrentAccount();
        orgEdit = (EditText) findViewById(R.id.kaifapiao_title_input);
        bankCardEdit = (EditText) findViewById(R.id.kaifapiao_bank_card_input);
        bankNameEdit = (EditText) findViewById(R.id.kaifapiao_bank_name_input);
        addressEdit = (EditText) findViewById(R.id.kaifapiao_company_address_input);
        taxNoEdit = (EditText) findViewById(R.id.kaifapiao_company_tax_input);
        phoneEdit = (EditText) findViewById(R.id.kaifapiao_company_tel_input);
        // Missing keys fall back to "" through optString, so a fresh account opens with empty
        // fields rather than "null".
        JSONObject data = account.getExtras();
        orgEdit.setText(data.optString("org", ""));
        bankCardEdit.setText(data.optString("bank_card", ""));
        bankNameEdit.setText(data.optString("bank_name", ""));
        addressEdit.setText(data.optString("address", ""));
        taxNoEdit.setText(data.optString("taxno", ""));
        phoneEdit.setText(data.optString("phone", ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the organisation is required. The other five values are trimmed and stored even when
     * empty, so a field containing only spaces is saved as "".
     */
    private void save() {
        String org = orgEdit.getText().toString().trim();
        if (TextUtils.isEmpty(org)) {
            MyApplication.getInstance().showMessage(R.string.input_kaifapiao_org_tips);
            return;
        }
        try {
            // A new object is built each time, so any extra keys the old invoice data had are not
            // kept.
            JSONObject data = new JSONObject();
            data.put("org", org)
                    .put("bank_card", bankCardEdit.getText().toString().trim())
                    .put("bank_name", bankNameEdit.getText().toString().trim())
                    .put("address", addressEdit.getText().toString().trim())
                    .put("taxno", taxNoEdit.getText().toString().trim())
                    .put("phone", phoneEdit.getText().toString().trim());
            // The account changes in memory before the task starts, so invoiceData already holds
            // the new values while the save is still pending.
            account.invoiceData = data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the account keeps its old invoiceData, and no dialog or task is
            // started.
            return;
        }
        showDialog(10008);
        new SaveKaiFapiaoTask(this).execute();
    }
}
