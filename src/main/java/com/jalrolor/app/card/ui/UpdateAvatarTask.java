/*
 * Replaces the account avatar with a new image taken from the camera file or a gallery Uri, and
 * uploads it. doInBackground decodes a bitmap scaled for a 110 by 110 target and posts it
 * base64-encoded with a key hashed from uuid and pinCode. On success it replaces the cached file,
 * updates the avatar column in the accounts table and copies the change into AccountManager's
 * current account. onPostExecute closes dialog 10008, redraws the avatar view from the new cache
 * key on success, and shows the message.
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
import com.alnorix.jalrolor.utils.HashUtils;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.ImageUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.ScreenMetrics;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

class UpdateAvatarTask extends BaseQueryTask<Void, Void, ApiResult> {
	final ModifyIDCardActivity activity;
	/**
	 * Holds the decoded image between decoding and the upload and file save below; it stays null
	 * when neither source flag is set.
	 */
	private  Bitmap bitmap;
	UpdateAvatarTask(ModifyIDCardActivity activity){
		this.activity = activity;
	}
	@Override
	protected ApiResult doInBackground(Void... params) {
		ApiResult result = new ApiResult();
		try {
			// The camera file takes precedence over the gallery. Each flag is cleared once it is
			// used, so a later run does not decode the same source again.
			if(activity.needUpdateAvatarFromCamera){
				bitmap = ImageUtils.decodeScaledFile(activity.avatarFile.getAbsolutePath(), 110, 110);
				activity.needUpdateAvatarFromCamera = false;
			} else if (activity.needUpdateAvatarFromGallery) {
				activity.needUpdateAvatarFromGallery = false;
				//先获取图片的原始大小, 以计算采样率
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds set, decodeStream returns no bitmap and only fills the
				// image's width and height into options.
				options.inJustDecodeBounds = true;
				InputStream picked = activity.getContentResolver().openInputStream(activity.avatarUri);
				bitmap = BitmapFactory.decodeStream(picked, null, options);
				HttpUtils.close(picked);
				// The sample size is computed from those bounds for a 110 by 110 target. The
				// stream is then reopened, because the first decode has already read it.
				options.inSampleSize = ImageUtils.calculateSampleSize(options, 110, 110);
				options.inJustDecodeBounds = false;
				picked = activity.getContentResolver().openInputStream(activity.avatarUri);
				bitmap = BitmapFactory.decodeStream(picked, null, options);
				HttpUtils.close(picked);
			}

			
			JSONObject queryObject = new JSONObject();
			queryObject.put("uuid", activity.account.uuid);
			queryObject.put("imgstr", ImageUtils.encodeBase64(bitmap, 100));
			queryObject.put("key", HashUtils.hash(activity.account.uuid + activity.account.pinCode));
			Logger.debug("ModifyIDCardActivity", "UpdateAvatorTask doInBackground()");
			// Unlike the other tasks' requests, this is a POST whose para value is the query
			// passed through MyApplication.encodeParam with updatehead.
			InputStream inputStream = HttpUtils.post(ServerUrls.getHeadUpdateUrl(), "para", 
					MyApplication.getInstance().encodeParam(queryObject.toString(), "updatehead"), MyApplication.getInstance().getUserAgent());
			if (inputStream != null) {
				result = ApiResult.parse(HttpUtils.readString(inputStream));
				if (result.isSuccess()) {
					//首先获取远程头像的文件名, 然后删除原有的头像
					File cachedIdCardFile = MyApplication.getInstance().getIdCardFile(MyApplication.getInstance().getFileNameWithoutExtension(result.url));
					// The cache file is named after the new url without its extension, so any old
					// file under that name is deleted before the new bitmap is written to it.
					if(cachedIdCardFile.exists()){
						cachedIdCardFile.delete();
					}
					//真正的处理前,将图片清理一下
					PhotoManager.removeCachedBitmap(PhotoManager.buildCacheKey(activity.account.avatar, cachedIdCardFile.getAbsolutePath()));

					//然后把新的图片文件保存
					ScreenMetrics.saveBitmap(bitmap, cachedIdCardFile, 100);
					
					//更新本地的头像地址
					activity.account.avatar = result.url;
					ContentValues values = new ContentValues();
					// Only the column named by index 5 of UserAccount.columns is written, in the
					// row whose _id equals the account id.
					values.put(UserAccount.columns[5], activity.account.avatar);
					int updated = CardResolver.updateRecord(activity.context.getContentResolver(), AccountsTable.accountsUri, 
							values, "_id =?", new String[]{String.valueOf(activity.account.id)});
					// When no row is updated, AccountManager's copy is left unchanged and only an
					// error is logged; the task still returns the server's success.
					if (updated>0) {
						//更新系统缓存中的中的记录
						AccountManager.getInstance().getCurrentAccount().avatar = activity.account.avatar;
						UserAccount.save(AccountManager.getInstance().getCurrentAccount(), true);
					}else{
						Logger.error("ModifyIDCardActivity", "UpdateAvatorTask update local failed");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed decode or a failed file save, becomes code -1 with
			// a message from MyApplication.getErrorMessage.
			result.code = -1;
			result.message = MyApplication.getInstance().getErrorMessage(e);
		}
		return result;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.dismissDialog(10008);
	}
	
	@Override
	protected void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		activity.dismissDialog(10008);
		if (result.isSuccess()) {
			// The cache key is rebuilt from the updated avatar url, so it matches the file saved
			// in doInBackground and displayPhoto can load the new image.
			File cachedIdCardFile = MyApplication.getInstance().getIdCardFile(MyApplication.getInstance().getFileNameWithoutExtension(activity.account.avatar));
			PhotoManager.getInstance().displayPhoto("ModifyIDCardActivity",
					activity.avatarView, 
					PhotoManager.buildCacheKey(activity.account.avatar, 
					cachedIdCardFile.getAbsolutePath()), 
					null, 
					PreviewType.MYPREVIEW);
		}
		// The message is shown whether or not the upload succeeded.
		MyApplication.getInstance().showToast(result.message);
	}
}
