/*
 * Uploads a new background image for the account. The image is decoded from the camera file or the
 * gallery URI that the activity flags, scaled within 480 by 800, and posted as base64 with the
 * uuid, a seconds timestamp and the account key. When the server accepts, the image is saved
 * locally under a name taken from the returned url, the old cache entry is evicted, and the new
 * url goes into the account, its row and, if the row changed, the cached account. Afterwards the
 * UI thread reloads the image view from that file.
 */
package com.jalrolor.app.card.ui;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.UserAccount;
import com.jalrolor.app.card.database.AccountsTable;
import com.jalrolor.app.card.database.CardResolver;
import com.jalrolor.app.common.utils.PhotoManager;
import com.jalrolor.app.common.utils.PreviewType;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.ImageUtils;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.ScreenMetrics;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONObject;

class UpdateBgimgTask extends BaseQueryTask<Void, Void, ApiResult> {

    final ModifyIDCardActivity activity;
    /**
     * Held as a field so the decoded image is uploaded and then written to disk in the same run;
     * if neither flag is set, it keeps its earlier value, which is null for a new task.
     */
    private Bitmap bitmap;
    UpdateBgimgTask(ModifyIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.dismissDialog(10008);
    }

    @Override
    protected ApiResult doInBackground(Void... params) {
        InputStream inputStream = null;
        ApiResult apiResult = new ApiResult();
        try {
            // Each flag is cleared once its image is decoded, so a later run does not decode the
            // same source again unless the activity sets the flag anew.
            if (activity.needUpdateAvatarFromCamera) {
                bitmap = ImageUtils.decodeScaledFile(activity.avatarFile.getAbsolutePath(), 480, 800);
                activity.needUpdateAvatarFromCamera = false;
            } else if (activity.needUpdateAvatarFromGallery) {
                activity.needUpdateAvatarFromGallery = false;
                final BitmapFactory.Options opts = new BitmapFactory.Options();
                // This first pass reads only the image size and returns no bitmap; the stream is
                // used up, which is why it is reopened below.
                opts.inJustDecodeBounds = true;
                InputStream picked = activity.getContentResolver().openInputStream(activity.avatarUri);
                bitmap = BitmapFactory.decodeStream(picked, null, opts);
                HttpUtils.close(picked);
                // Standard inSampleSize shrinks both sides by that factor, so a value of 2 would
                // decode a 1920 by 3200 image at 960 by 1600.
                opts.inSampleSize = ImageUtils.calculateSampleSize(opts, 480, 800);
                opts.inJustDecodeBounds = false;
                picked = activity.getContentResolver().openInputStream(activity.avatarUri);
                bitmap = BitmapFactory.decodeStream(picked, null, opts);
                HttpUtils.close(picked);
            }
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", activity.account.uuid).put("bgstr", ImageUtils.encodeBase64(bitmap, 100))
                    .put("timeSpan", new Date().getTime() / 1000);
            Logger.debug("ModifyIDCardActivity", "UpdateBgimgTask queryObject " + jsonObject.toString());
            // Unlike the other tasks, the key comes from AccountManager.getKey, not from hashing
            // uuid and password here.
            jsonObject.put("key", AccountManager.getInstance().getKey());
            inputStream = HttpUtils.post(ServerUrls.getBgImgUpdateUrl(), "para", MyApplication.getInstance().encodeParam(jsonObject.toString(), "UpdateBgImg"), MyApplication.getInstance().getUserAgent());
            if (inputStream != null) {
                apiResult = ApiResult.parse(HttpUtils.readString(inputStream));
                if (apiResult.isSuccess()) {
                    // The local name comes from the returned url without its extension plus
                    // "_bgimg", so a new url yields a new file name.
                    File bgFile = MyApplication.getInstance().getIdCardFile(MyApplication.getInstance().getFileNameWithoutExtension(apiResult.url) + "_bgimg");
                    if (bgFile.exists()) {
                        bgFile.delete();
                    }
                    // Eviction runs before bgImage is overwritten, so the key pairs the previous
                    // url with the new file path.
                    PhotoManager.removeCachedBitmap(PhotoManager.buildCacheKey(activity.account.bgImage, bgFile.getAbsolutePath()));
                    ScreenMetrics.saveBitmap(bitmap, bgFile, 100);
                    activity.account.bgImage = apiResult.url;
                    //再更新数据库的账号对象
                    final ContentValues values = new ContentValues();
                    // Only the background image column is written, for the row whose _id matches
                    // the activity's account.
                    values.put(UserAccount.columns[18], activity.account.bgImage);
                    int rows = CardResolver.updateRecord(activity.context.getContentResolver(),
                            AccountsTable.accountsUri, values, "_id =?", new String[] {
                                    String.valueOf(activity.account.id)
                            });
                    //更新数据库和缓存对象
                    if (rows > 0) {
                        AccountManager.getInstance().getCurrentAccount().bgImage = activity.account.bgImage;
                    } else {
                        Logger.error("ModifyIDCardActivity", "UpdateAvatorTask update local failed");
                    }
                }
            }
        } catch (final Exception ex) {
            // Any failure, including decoding, upload or the local write, turns into code -1 with
            // a readable message; the stream opened for the response is not closed in this method.
            ex.printStackTrace();
            apiResult.code = -1;
            apiResult.message = MyApplication.getInstance().getErrorMessage(ex);
        }
        return apiResult;
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        activity.dismissDialog(10008);
        if (result.isSuccess()) {
            // Rebuilds the same file name and cache key from the new bgImage that doInBackground
            // used, so the view loads the file just saved.
            File bgFile = MyApplication.getInstance().getIdCardFile(MyApplication.getInstance().getFileNameWithoutExtension(activity.account.bgImage) + "_bgimg");
            PhotoManager.getInstance().displayPhoto("ModifyIDCardActivity",
                    activity.bgImageView,
                    PhotoManager.buildCacheKey(activity.account.bgImage, bgFile.getAbsolutePath()),
                    null,
                    PreviewType.MYPREVIEW);
        }
        MyApplication.getInstance().showToast(result.message);
    }

}
