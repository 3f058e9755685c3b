/*
 * Background task that decodes a captured JPEG into a reduced bitmap, scales it, saves it to the
 * shared snapshot file and launches recognition. On completion it dismisses the dialog, shows the
 * bitmap when the work succeeded, and finishes the activity either way. The bitmap and raw bytes
 * are stored on the activity.
 */
package com.jalrolor.app.common.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.alnorix.jalrolor.utils.BaseQueryTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class PrepareImageTask extends BaseQueryTask<Void, Void, Boolean> {
	final OcrCameraActivity activity;
	byte[] imageData = null;
	PrepareImageTask(OcrCameraActivity activity, byte[] imageData){
		this.activity = activity;
		this.imageData = imageData;
	}

	/** 生成图像数据 */
	protected Boolean doInBackground(Void... unused) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(imageData, 0, imageData.length,
					opt);
			// 按比例计算采样率
			double h_ratio = opt.outHeight * 1.0 / activity.pictureHeight;
			// Only the header is decoded so far, so outWidth and outHeight hold the full frame
			// size.
			double w_ratio = opt.outWidth * 1.0 / activity.pictureWidth;

			// The larger ratio is truncated to int: a 4096 x 3072 frame for a 2048 x 1536 target
			// gives 2. The loop then raises it until pixels divided by the sample size are at most
			// 2764800; 12582912 / 4 is still above that, so it stops at 5 (2516582).
			opt.inSampleSize = (int) (h_ratio < w_ratio ? w_ratio : h_ratio);
			int pixelCount = opt.outHeight * opt.outWidth;
			while (pixelCount / opt.inSampleSize > 2764800) {
				opt.inSampleSize++;
			}
			opt.inJustDecodeBounds = false;
			activity.bitmap = BitmapFactory.decodeByteArray(imageData,
					0, imageData.length, opt);
			
			// 采用matrix变形,对2048*1536和1600*1200分辨率的进行等比例缩放
			if (activity.pictureWidth == 2048 && activity.pictureHeight == 1536) {
				// 0.625 takes a full 2048 x 1536 frame to 1280 x 960; it applies to the already
				// sampled bitmap.
				Matrix matrix = new Matrix();
				matrix.postScale(0.625f, 0.625f);
				activity.bitmap = Bitmap.createBitmap(activity.bitmap, 0, 0, activity.bitmap.getWidth(),
						activity.bitmap.getHeight(), matrix, true);
			} else if (activity.pictureWidth == 1600
					&& activity.pictureHeight == 1200) {
				// 0.8 takes a full 1600 x 1200 frame to the same 1280 x 960.
				Matrix matrix = new Matrix();
				matrix.postScale(0.8f, 0.8f);
				activity.bitmap = Bitmap.createBitmap(activity.bitmap, 0, 0, activity.bitmap.getWidth(),
						activity.bitmap.getHeight(), matrix, true);
			}
			// 将数据局部变量存至成员变量中
			activity.photoData = imageData;
			
			File parent = OcrAuthManager.snapFile.getParentFile();
			if(!parent.exists()) {
				parent.mkdirs();
			}
			
			// 写到文件中去
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(OcrAuthManager.snapFile));
			try {
				activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 压缩成JPEG格式,100%,放到输出流中
			} catch (Exception e) {
				System.gc();
				e.printStackTrace();
				bos.close();
				OcrAuthManager.snapFile.delete();
				return false;
			} 
			// When compress fails, the stream is closed, the file deleted and no recognition
			// started.
			bos.flush();// 写入
			bos.close();// 关闭输出流

			// launchBucardRunner runs on the worker thread, after the file is fully written and
			// before onPostExecute.
			activity.launchBucardRunner();
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/** 如果任务取消 */
	@Override
	protected void onCancelled(){
		super.onCancelled();
		activity.dismissDialog(10008);
	}
	
	/** 文件转换任务完成后 */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		 activity.dismissDialog(10008);
		if(result){
			// 直接将图片设置给预览ImageView
			 activity.previewImage.setImageBitmap( activity.bitmap);
		}

	    Log.i("CameraActivity", "PrepareTask onPostExecute finish");
		// 最后再把自己finish了
		activity.finish();
	}
}
