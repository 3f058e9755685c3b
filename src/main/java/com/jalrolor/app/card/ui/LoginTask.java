/*
 * Signs a user in from LoginOrUpdateAccountDialog and, on a valid answer, replaces all locally
 * stored account and roster data with the new account. doInBackground posts a status update, sends
 * cell and pwd as JSON, and fills dialog.account from the reply. It then wipes the accounts,
 * roster and card-holder tables and the preferences, and saves the account to the database and to
 * preferences. onPostExecute sets the dialog's result from that outcome and finishes the dialog on
 * every path.
 */
package com.jalrolor.app.card.ui;

import android.app.Activity;
import android.content.ContentResolver;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.CardHolderMember;
import com.jalrolor.app.card.data.UserAccount;
import com.jalrolor.app.card.database.AccountsTable;
import com.jalrolor.app.card.database.CardResolver;
import com.jalrolor.app.card.database.RosterTable;
import com.jalrolor.app.common.update.UpdateService;
import com.jalrolor.app.common.utils.PushMessageHelper;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.PreferenceHelper;

import java.io.InputStream;

import org.json.JSONObject;

 class LoginTask extends BaseQueryTask<Void, Void, ApiResult>{
	final LoginOrUpdateAccountDialog dialog;
	/**
	 * Kept as a field rather than a local so cancelTask, called from another thread, can close the
	 * connection doInBackground is reading from.
	 */
	private InputStream inputStream;
	LoginTask(LoginOrUpdateAccountDialog dialog){
		this.dialog = dialog;
	}
	@Override
	protected ApiResult doInBackground(Void... params) {
		ApiResult result = new ApiResult();
		// A fresh account object is put on the dialog before any request, so onPostExecute reads
		// this object even when the login fails.
		dialog.account = new UserAccount();
		try {
			// Handed to MyApplication.post rather than run here, because doInBackground runs off
			// the UI thread and StatusTextRunnable changes a view.
			MyApplication.getInstance().post(new StatusTextRunnable(this));
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cell", dialog.cell);
			jsonObject.put("pwd", dialog.pwd);
			inputStream = HttpUtils.request(ServerUrls.getLoginUrl("para", jsonObject.toString()), null);
			result = ApiResult.parse(HttpUtils.readString(inputStream));
			if (result.isSuccess()) {
				 UserAccount.fillFromJson(result.data, dialog.account);
				// The answer carries no password: the one typed in signs the account's later requests.
				dialog.account.password = dialog.pwd;
				// Only a valid account triggers the local wipe. An invalid one leaves stored data
				// untouched while the result still reports the server's success, and onPostExecute
				// then rejects it through isValid and isComplete.
				if (dialog.account != null && dialog.account.isValid()) {
					//验证成功
					ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
					//登录成功,清除本地账户和名片数据
					Logger.debug("LoginOrUpdateAccountDialog", "LoginAsyncTask start to delete Accounts effected rows#"+CardResolver.deleteRecord(contentResolver, 
							AccountsTable.accountsUri, null, null));
					Logger.debug("LoginOrUpdateAccountDialog", "LoginAsyncTask start to delete Roster.CONTENT_URI_DALEI effected rows#"+CardResolver.deleteRecord(contentResolver, 
							RosterTable.daleiUri, null, null));
					Logger.debug("LoginOrUpdateAccountDialog", "LoginAsyncTask start to delete Roster.CONTENT_URI_XIAOLEI effected rows#"+CardResolver.deleteRecord(contentResolver, 
							RosterTable.xiaoleiUri, null, null));
					Logger.debug("LoginOrUpdateAccountDialog", "LoginAsyncTask start to delete Roster.CONTENT_URI_PERSON effected rows#"+CardResolver.deleteRecord(contentResolver, 
							RosterTable.personUri, null, null));
					Logger.debug("LoginOrUpdateAccountDialog", "LoginAsyncTask start to delete NameCardHolder.CONTENT_URI effected rows#"+CardHolderMember.deleteAllByUid(contentResolver, null));

					// Preferences are cleared after the tables and before saveToPrefs below, so
					// nothing from the previous account remains alongside the new one.
					PreferenceHelper.getInstance().clear();
					//将登录数据存入到SQL数据库中
					boolean accountSaved  = AccountManager.getInstance().saveAccount(contentResolver, dialog.account);
					//保存到配置文件中
					UserAccount.saveToPrefs(dialog.account, true);
					UserAccount.save(dialog.account, true);
					// The account has already been written to preferences at this point. A failed
					// database save only turns the result into code -1 with the login-failed
					// message.
					if (!accountSaved) {
						result.code = -1;
						result.message = dialog.getString(R.string.error_account_login_failed);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception becomes code -1 with a message from MyApplication.getErrorMessage, and
			// is returned in the same way as a server failure.
			result.code = -1;
			result.message = MyApplication.getInstance().getErrorMessage(e);
		}finally{
			HttpUtils.close(inputStream);
		}
		return result;
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
		MyApplication.getInstance().showToast(R.string.error_cancel);
		dialog.setResult(Activity.RESULT_CANCELED);
		dialog.finish();
	}
	@Override
	protected void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		// If the task is marked cancelled at this point, the same path as onCancelled runs: a
		// cancel toast and RESULT_CANCELED.
		if (isCancelled()) {
			onCancelled();
			dialog.finish();
		}else{
			if (!result.isSuccess()) {
				MyApplication.getInstance().showToast(result.message);
				dialog.setResult(Activity.RESULT_CANCELED);
			}else{
				// Server success is not enough on its own. The parsed account must also pass
				// isValid and isComplete before RESULT_OK is set and the update service starts.
				if (dialog.account.isValid() && dialog.account.isComplete()) {
					//登录成功,将真正的结果设置给系统
					dialog.setResult(Activity.RESULT_OK);
					PushMessageHelper.getInstance().setDirty(false);
					
					UpdateService.startUpdate(dialog);
					
				}else{
					MyApplication.getInstance().showToast(result.message);
					dialog.setResult(Activity.RESULT_CANCELED);
				}
				
			}
			dialog.finish();
		}
	}
	/**
	 * Cancels the task and also closes the stream field doInBackground is reading from, releasing
	 * the connection even while that thread is still busy.
	 */
	public void cancelTask(boolean mayInterruptIfRunning) {
		super.cancel(mayInterruptIfRunning);
		HttpUtils.close(inputStream);
	}
	
}
