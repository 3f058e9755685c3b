/*
 * Downloads the update package in the background and reports back to the update screen.
 * doInBackground takes the screen's semaphore and streams the HTTP body into the screen's apkFile,
 * hashing it with MD5 as it goes. While the screen's paused flag is set it waits on pauseLock, and
 * it publishes percent progress as it writes. A finished download goes to onPostExecute, which
 * installs the file or shows the error; a cancel goes to onCancelled. Both reset the screen's
 * state, refresh its views and release the semaphore.
 */
package com.jalrolor.app.common.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.ApkUtils;
import com.alnorix.jalrolor.utils.DialogUtil;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;

class DownloadApkTask extends AsyncTask<Void, Integer, ApiResult>{
    final UpdateActivity updateActivity;
    DownloadApkTask(UpdateActivity updateActivity){
        this.updateActivity = updateActivity;
    }

    @Override
    protected ApiResult doInBackground(Void... params) {
        ApiResult result = new ApiResult();
        // Blocks until a permit is free and does not react to interrupts. The permit is given back
        // in onPostExecute when the task was not cancelled, or in onCancelled.
        updateActivity.semaphore.acquireUninterruptibly();

        InputStream stream = null;
        FileOutputStream fos = null;
        // Running byte count, used for progress, for the periodic flush and for the completeness
        // check after the loop.
        long totalSize = 0l;
        try {
            HttpResponse response = HttpUtils.execute(updateActivity.updateInfo.downloadUrl, MyApplication.getInstance().getHttpClient());
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                // This can be -1 when the response declares no length, which the progress formula
                // below turns into 0.
                final long totalLength = entity.getContentLength();
                stream = entity.getContent();
                // The digest gets the same chunks as the file, so after the loop it holds the hash
                // of exactly what was written.
                MessageDigest msgDigest = MessageDigest.getInstance("MD5");
                if (stream != null) {
                    fos = new FileOutputStream(updateActivity.apkFile);

                    final byte[] buffer = new byte[1024 * 4];
                    int length;

                    // Each chunk is read before the pause and cancel checks, so a chunk read just
                    // before a cancel is dropped and never written.
                    while ((length = stream.read(buffer)) != -1) {

                        // 暂停时等待继续
                        while (updateActivity.paused) {
                            // wait() needs pauseLock's monitor. The outer while checks paused
                            // again after each wakeup, so the thread waits again while paused is
                            // still set.
                            synchronized (updateActivity.pauseLock) {
                                try {
                                    updateActivity.pauseLock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Checked after any pause, so a cancel issued while paused ends the loop
                        // once the thread is woken. length is then not -1, which selects the
                        // cancelled branch below.
                        if (isCancelled()) {
                            break;
                        }
                        totalSize += length;
                        fos.write(buffer, 0, length);
                        msgDigest.update(buffer, 0, length);
                        // Flushes only when the running total is a multiple of 4096, e.g. after
                        // two full reads (8192 bytes); a short read moves the total off that grid.
                        if (totalSize % 4096 == 0) {
                            fos.flush();
                        }

                        // Example: 2048 of 8192 bytes gives 2048*100/8192 = 25. The product is
                        // computed in long, so large files do not overflow before the division.
                        int progress = totalLength > 0 ? (int) (totalSize*100/totalLength) : 0;
                        publishProgress(progress);
                    }

                    // -1 means the stream ended; any other value means the loop broke on a cancel.
                    if (length == -1) {
                        // 100 is published only when the count matches the declared length. With
                        // an unknown length of -1 the bar stays at the 0 it was given.
                        if (totalSize == totalLength) {
                            publishProgress(100);
                        }
                        fos.flush();
                        fos.close();
                        result.code = 1;
                        // 验证下载的apkmd5值和服务器的是否一致
                        if (!TextUtils.isEmpty(updateActivity.updateInfo.md5)) {
                            Logger.debug("UpdateActivity", "Verify apk md5....");
                            byte[] bytes = msgDigest.digest();
                            StringBuffer sb = new StringBuffer();
                            // Each byte is masked to 0..255 and written as two hex digits, e.g.
                            // 0x0a becomes "0a", so the 16 digest bytes give 32 characters.
                            for (int i = 0; i < bytes.length; ++i) {
                                int value = bytes[i] & 0xFF;

                                if (value < 0x10) {
                                    sb.append("0");
                                }
                                sb.append(Integer.toHexString(value));
                            }
                            String localMd5 = sb.toString().toLowerCase();
                            // Passes when the expected value ends with the local hex, which an
                            // exact match does. Only the local side is lowercased, so an uppercase
                            // expected value gives -2.
                            result.code = updateActivity.updateInfo.md5.endsWith(localMd5) ? 1 : -2;
                            Logger.debug("UpdateActivity", "apk md5 is " + localMd5 + ", and need " + updateActivity.updateInfo.md5 + ", verify pass? " + result.code);
                            if (result.isSuccess() == false) {
                                result.message = MyApplication.getInstance().getString(R.string.softdownmanger_md5_error);
                            }
                        }
                    } else {
                        // 下载被取消
                        fos.flush();
                        fos.close();
                        // -3 marks a download stopped by a cancel.
                        result.code = -3;
                    }
                }
            } else {
                // A non-200 status becomes an IOException, so it lands in the same -1 branch as
                // network failures.
                throw new IOException("StatusCode!=200");
            }
        } catch (ClientProtocolException e) {
            result.code = -1;
            result.message = MyApplication.getInstance().getString(R.string.load_apk_error);
        } catch (IOException e) {
            result.code = -1;
            result.message = MyApplication.getInstance().getString(R.string.load_apk_error);
        } catch (NoSuchAlgorithmException e) {
            // Leaves code as the new ApiResult set it and only copies the exception message.
            e.printStackTrace();
            result.message = e.getMessage();

        } finally {
            // Runs on every path, including the cancelled and failed ones.
            HttpUtils.close(stream);
            HttpUtils.close(fos);
            // A result that is not a success, such as a failed hash check, does not leave its file
            // on disk.
            if (!result.isSuccess() && updateActivity.apkFile.exists()) {
                Logger.debug("UpdateActivity", "DownloadAsynTask onPostExecute delete existed apk " + updateActivity.apkFile.getAbsolutePath());
                updateActivity.apkFile.delete();
            }
        }
        return result;
    }
    
    @Override
    protected void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        // Skipped after a cancel; onCancelled then does the state reset and the semaphore release.
        if (!isCancelled()) {
            Logger.debug("UpdateActivity", "DownloadAsynTask onPostExecute return " + result);
            if (result.isSuccess()) {
                updateActivity.state = DownloadState.SUCCESS;
                // Reached only when the hash check passed, or when no expected hash was given.
                ApkUtils.installApk(updateActivity.context, updateActivity.apkFile);
            } else {
                Logger.debug("UpdateActivity", result.message);
                updateActivity.state = DownloadState.IDLE;
                DialogUtil.showMessage(updateActivity.context, result.message);
            }
            updateActivity.refreshViews();
            updateActivity.semaphore.release();
        }
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (!isCancelled()) {
            // values[0] is the percent computed in doInBackground.
            updateActivity.updateProgress(values[0]);
        }
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
        updateActivity.state = DownloadState.IDLE;
        Logger.debug("UpdateActivity", "DownloadAsynTask onCancelled");
        if (updateActivity.apkFile.exists()) {
            Logger.debug("UpdateActivity", "DownloadAsynTask onCancelled delete existed apk " + updateActivity.apkFile.getAbsolutePath());
            updateActivity.apkFile.delete();
        }
        updateActivity.refreshViews();
        updateActivity.semaphore.release();
    }
}
