/*
 * Imports a vCard shared into SaveYCardDialogActivity. It reads the Uri in the Intent's
 * EXTRA_STREAM, parses the text with VCardResultParser, converts it to an IdCard and uploads its
 * fields to the add-card endpoint. When the server accepts the card, the returned CardHolderMember
 * is stored locally under the current uuid. Failures, including a refused path, become code -1
 * with a message.
 */
package com.jalrolor.app.card.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.CardHolderMember;
import com.jalrolor.app.card.data.IdCard;
import com.jalrolor.app.common.qrcode.result.IdCardConverter;
import com.jalrolor.app.common.qrcode.data.QrCodeData;
import com.jalrolor.app.common.qrcode.result.VCardResultParser;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONObject;

/**
 * 解析分享过来的vcf文件并上传保存名片
 */
class ParseVcfTask extends BaseQueryTask<Void, Void, ApiResult> {

    final SaveYCardDialogActivity activity ;

    ParseVcfTask(SaveYCardDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResult doInBackground(Void... params) {
        InputStream inputStream = null;
        ApiResult apiResult = new ApiResult();
        Date now = new Date();
        String vcfPath = null;
        try {
            // With no extras, or an EXTRA_STREAM that is not a Uri, nothing is parsed and the
            // default ApiResult is returned as is.
            Bundle bundle = activity.getIntent().getExtras();
            if(bundle != null){
                Parcelable data = bundle.getParcelable(Intent.EXTRA_STREAM);
                if(data != null && data instanceof Uri){
                    Uri uri = (Uri)data;
                    Logger.debug("SaveYCardDialogActivity", "TryParseVcfTask uri=" + uri.toString());
                    VCardResultParser parser = new VCardResultParser();
                    QrCodeData qrData = null;
                    // Only file and content schemes are read; any other scheme leaves qrData null
                    // and falls through to the format-error branch.
                    if("file".equals(uri.getScheme())) {
                        vcfPath = uri.getPath();
                        File vcfFile = new File(vcfPath);
                        // A file Uri pointing into the app's own data directory is refused by
                        // throwing, which the catch below turns into code -1.
                        if (isInAppDataDir(vcfFile)) {
                            throw new FileNotFoundException(vcfPath);
                        }
                        // The file text is wrapped in a zxing Result, with null raw bytes, points
                        // and format, because VCardResultParser.parse takes a Result.
                        qrData = parser.parse(new com.google.zxing.Result(HttpUtils.readString(new FileInputStream(vcfFile)), null, null, null));
                    }else if("content".equals(uri.getScheme())){
                        qrData = parser.parse(new com.google.zxing.Result(HttpUtils.readString(activity.context.getContentResolver().openInputStream(uri)), null, null, null));
                    }
                    if(qrData != null){
                        IdCard idCard = IdCardConverter.toIdCard(qrData);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uuid", AccountManager.getInstance().getUuid());
                        // timeSpan is in whole seconds (12,345 ms becomes 12). Each remaining key
                        // carries one IdCard field, e.g. cell comes from tel and addr from
                        // address.
                        jsonObject.put("key", AccountManager.getInstance().getKey())
                                .put("timeSpan", now.getTime() / 1000)
                                .put("username", idCard.name)
                                .put("cell",idCard.tel)
                                .put("org",idCard.organization)
                                .put("fax",idCard.fax)
                                .put("phone",idCard.phone)
                                .put("email",idCard.email)
                                .put("website",idCard.website)
                                .put("addr",idCard.address)
                                .put("title",idCard.title)
                                .put("admin_code",idCard.adminCode);
                        inputStream = HttpUtils.openStream(ServerUrls.getAddCardUrl("para", jsonObject.toString()), MyApplication.getInstance().getUserAgent());
                        if (inputStream != null) {
                            apiResult = ApiResult.parse(HttpUtils.readString(inputStream));
                            if (apiResult.isSuccess()) {
                                // The stored member takes its fields from the response data, not
                                // from the parsed vCard, and its uuid is overwritten with the
                                // signed-in account's.
                                CardHolderMember member = CardHolderMember.fromJson(apiResult.data);
                                member.uuid = AccountManager.getInstance().getUuid();
                                member.saveInDatabase(activity.context.getContentResolver(), null);
                            }
                        }
                    } else {
                        apiResult.code = -1;
                        apiResult.message = activity.getString(R.string.msg_vcf_format_error);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.code = -1;
            apiResult.message = MyApplication.getInstance().getErrorMessage(e);
        } finally {
            HttpUtils.close(inputStream);
        }
        return apiResult;
    }

    /**
     * Compares canonical paths, so symlinks and '..' segments are resolved first. A path matches
     * when it equals the data directory or starts with it plus a separator. With base /d/app,
     * /d/app/x.vcf matches but /d/app2/x.vcf does not, because the tested prefix is /d/app/. An
     * IOException from getCanonicalPath reaches the general catch in doInBackground.
     */
    private boolean isInAppDataDir(File file) throws IOException {
        String base = new File(activity.context.getApplicationInfo().dataDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.removeDialog(10008);
        activity.finish();
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        activity.removeDialog(10008);
        // Code 0 counts as success here, so a successful import finishes without a message.
        if(result.code != 0){
            MyApplication.getInstance().showMessage(result.message);
        }
        activity.finish();
    }
}
