/*
 * Wraps the content resolver for two jobs: history rows in ScanHistoryTable and new entries in the
 * contacts provider. init stores the context that insert, delete and save all use, so it has to
 * run before any of them. save parses the card JSON through IdCardConverter, then builds one raw
 * contact plus one data row for each non-empty field. It applies them as a single batch, where
 * every data row points back to the raw contact by its position in the list.
 */
package com.jalrolor.app.common.qrcode;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.jalrolor.app.card.data.IdCard;
import com.jalrolor.app.card.database.ScanHistoryTable;
import com.jalrolor.app.common.qrcode.data.QrCodeData;
import com.jalrolor.app.common.qrcode.result.IdCardConverter;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Keeps the cards read from codes and card files in the history table, and saves a card to the
 * phone's contacts.
 */
public class QrCodeStore {

    /**
     * Built eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final QrCodeStore INSTANCE = new QrCodeStore();

    /**
     * Null until init runs; insert, delete and save dereference it directly.
     */
    private Context context;

    public static QrCodeStore getInstance() {
        return INSTANCE;
    }

    private QrCodeStore() {
    }

    public void init(Context context) {
        this.context = context;
    }

    /** Adds a history row (text: the card JSON, display: the member number); null when none was written. */
    public Uri insert(QrCodeData data) {
        // The three columns below are all this class writes to a history row; the timestamp is
        // wall-clock milliseconds at insert time.
        ContentValues values = new ContentValues();
        values.put("text", data.getContent());
        values.put("display", data.getBid());
        values.put("timestamp", System.currentTimeMillis());
        return context.getContentResolver().insert(ScanHistoryTable.scanHistoryUri, values);
    }

    /** Removes the history row that insert returned. */
    public void delete(Uri uri) {
        // The null selection and arguments mean only the row named by the uri itself is removed.
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Writes the card into the contacts provider as one new contact: name, mobile, work phone, work
     * fax, email, company and title, website and address. False when the contact could not be written.
     */
    public boolean save(QrCodeData data) {
        // Operation order matters: the raw contact insert must sit at index 0, because newData
        // back-references that index.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
            // Parsing runs first, so malformed JSON throws before any operation is built and
            // nothing reaches the provider.
            IdCard card = IdCardConverter.toIdCard(data);
            // Null account type and name leave the contact unbound to any sync account.
            operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null).build());
            // The name row is added even when card.name is empty, so every saved contact has at
            // least one data row.
            operations.add(newData(StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, card.name).build());
            // Each number becomes its own Phone row, so a card with tel, phone and fax yields
            // three rows with types mobile, work and work fax.
            addPhone(operations, card.tel, Phone.TYPE_MOBILE);
            addPhone(operations, card.phone, Phone.TYPE_WORK);
            addPhone(operations, card.fax, Phone.TYPE_FAX_WORK);
            if (!TextUtils.isEmpty(card.email)) {
                operations.add(newData(Email.CONTENT_ITEM_TYPE).withValue(Email.DATA, card.email)
                        .withValue(Email.TYPE, Email.TYPE_WORK).build());
            }
            // One Organization row carries both company and title; it is written when either is
            // non-empty, and the other is stored as it is.
            if (!TextUtils.isEmpty(card.organization) || !TextUtils.isEmpty(card.title)) {
                operations.add(newData(Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, card.organization)
                        .withValue(Organization.TITLE, card.title)
                        .withValue(Organization.TYPE, Organization.TYPE_WORK).build());
            }
            if (!TextUtils.isEmpty(card.website)) {
                operations.add(newData(Website.CONTENT_ITEM_TYPE).withValue(Website.URL, card.website)
                        .withValue(Website.TYPE, Website.TYPE_WORK).build());
            }
            String address = card.getFullAddress();
            if (!TextUtils.isEmpty(address)) {
                operations.add(newData(StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(StructuredPostal.FORMATTED_ADDRESS, address)
                        .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK).build());
            }
            // All rows go in one batch, so the back-references can resolve to the raw contact id
            // that operation 0 returns.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return false;
    }

    /** A data row of the raw contact that the first operation inserts. */
    private static ContentProviderOperation.Builder newData(String mimeType) {
        // Back-reference index 0 makes the provider fill RAW_CONTACT_ID from the result of the
        // first operation in the same batch.
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType);
    }

    private static void addPhone(ArrayList<ContentProviderOperation> operations, String number, int type) {
        // Empty or null numbers add no row, rather than an empty phone entry.
        if (!TextUtils.isEmpty(number)) {
            operations.add(newData(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number)
                    .withValue(Phone.TYPE, type).build());
        }
    }
}
