/*
 * Singleton that prepares and runs the OCR capture flow. It unpacks the recognition data file from
 * assets, binds an auth service that authorizes it, probes the camera for a supported preview and
 * capture size, and then opens either OcrCameraActivity with those sizes or the system camera.
 * Results from the system camera or a file chooser come back through handleActivityResult, which
 * hands a file path to BucardRunner. setContext must be called first, extractDataFile before
 * startAuthService, and queryCameraSizes before launchCamera for the custom camera to be chosen.
 */
package com.jalrolor.app.common.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.utils.FilesUtils;
import com.alnorix.jalrolor.utils.ScreenMetrics;
import com.alnorix.jalrolor.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import dalbelia.BusinessCard.android.AuthService;

public class OcrAuthManager {
	/**
	 * Eager singleton; the private constructor keeps callers on getInstance.
	 */
	private static final OcrAuthManager instance = new OcrAuthManager();
	/**
	 * Both paths are resolved once from the application instance when the class loads.
	 */
	public static final File dataFile = MyApplication.getInstance()
			.getAppFile(null, "wtdate.lsc");
	public static final File snapFile = MyApplication.getInstance()
			.getAppFile(null, "wtimage_camera_snap.jpg");
	/**
	 * Set by setContext and used for assets, the content resolver, and service start, bind and
	 * unbind; those calls need it to be non-null.
	 */
	Context context;
	dalbelia.BusinessCard.android.AuthBinder authService;

	/**
	 * Both start false and are set only by queryCameraSizes; launchCamera uses the custom camera
	 * only when both are true.
	 */
	private boolean previewSupported = false, pictureSupported = false; // 是否支持所需的预览/拍摄分辨率
	int authResult = -1; // 认证结果
	public int captureWidth = 0, captureHeight = 0; // 抓拍分辨率宽高
	public int previewWidth = 0, previewHeight = 0; // 预览分辨率宽高
	/**
	 * Makes the size probe run once per process; later calls still open and release the camera.
	 */
	private boolean sizesQueried = false; // 已经查询过手机分辨率

	/**
	 * One shared connection object, so bind and unbind refer to the same registration.
	 */
	public ServiceConnection serviceConnection = new AuthServiceConnection(this);



	private OcrAuthManager(){
	}
	public static OcrAuthManager getInstance(){
		return instance;
	}


	/**
	 * Splits a comma list such as "640x480,320x240" into sizes, skipping tokens without an 'x';
	 * returns null for null input or when no token parses.
	 */
	private ArrayList parseSizes(String sizeString, Camera camera) {
		ArrayList sizes = null;
		if (sizeString != null) {
			StringTokenizer tokenizer = new StringTokenizer(sizeString, ",");
			sizes = new ArrayList();
			while (tokenizer.hasMoreElements()) {
				Camera.Size size = parseSize(tokenizer.nextToken(), camera);
				if (size != null)
					sizes.add(size);
			}
			if (sizes.size() == 0)
				sizes = null;
		}
		return sizes;
	}
	/**
	 * Splits at the first 'x', so "1280x960" gives width 1280 and height 960; a non-numeric part
	 * makes Integer.parseInt throw NumberFormatException. The camera is used only to construct the
	 * inner Size.
	 */
	private Camera.Size parseSize(String sizeString, Camera camera) {

		Camera.Size size = null;

		if (sizeString != null) {
			int pos = sizeString.indexOf('x');
			if (pos != -1) {
				String widthStr = sizeString.substring(0, pos);
				String heightStr = sizeString.substring(pos + 1);
				size = camera.new Size(
						Integer.parseInt(widthStr),
						Integer.parseInt(heightStr));
			}
		}
		return size;
	}

	public void setContext(Context context){
		this.context = context;
	}


	/**
	 * 启动拍摄活动，如果手机支持则直接使用自定义的相机，否则启动系统的拍照功能
	 * @param autoTakePic 是否自动拍摄
     */
    public void launchCamera(boolean autoTakePic, Activity activity) {


		// Removing the old snapshot keeps an earlier capture from being left in place for the next
		// recognition.
		if (snapFile.exists())
			snapFile.delete();// 先把以前的文件删除掉

		if (previewSupported && pictureSupported) {

			Intent cameraIntent = new Intent(activity,
					OcrCameraActivity.class);
			Log.i("OcrAuth", "拍摄分辨率为: " + captureWidth + " * " + captureHeight);
			Log.i("OcrAuth", "预览分辨率为: " + previewWidth + " * " + previewHeight);
			// Preview size goes under WIDTH/HEIGHT and capture size under srcwidth/srcheight.
			cameraIntent.putExtra("WIDTH", previewWidth);//预览
			cameraIntent.putExtra("HEIGHT", previewHeight);
			cameraIntent.putExtra("srcwidth", captureWidth);//拍摄图片
			cameraIntent.putExtra("srcheight", captureHeight);
			cameraIntent.putExtra("isAutoTakePic", autoTakePic);
			activity.startActivity(cameraIntent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

		} else {
			// 利用系统照相机
			Intent snapIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 1 is the one handleActivityResult treats as a system-camera return.
			activity.startActivityForResult(snapIntent, 1);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}

    }

	/**
	 * 处理拍摄或者抓拍的图片返回
     * @return 是否是拍摄或者照片相关的事件
     */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		boolean handled = false;
		// Request code 9 is a file pick; data and its URI must be non-null here.
		if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
			// 选择文件
			Uri uri = data.getData();
			Cursor cursor = context.getContentResolver().query(uri,
					null, null, null, null);
			String path;
			// With no cursor, the URI's own path is used as the file path.
			if(cursor == null)
			{
				// 选择文件属于外部类型
				path = uri.getPath();
			} else {
				// Only the first row is read, and its data column is taken as the file path.
				cursor.moveToFirst();
				path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
				cursor.close();
			}
			
			Intent i = new Intent(activity, BucardRunner.class);
			i.putExtra("path", path);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			handled = true;
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// 普通拍摄模式
			Bitmap btm = (Bitmap) data.getExtras().get("data");
			// ACTION_IMAGE_CAPTURE without an output URI returns only a small bitmap under the
			// "data" extra; it is written to snapFile at quality 100 before recognition, and a
			// failed save shows a toast instead.
			boolean saveBMP2File = ScreenMetrics.saveBitmap(btm, snapFile, 100);
			if(saveBMP2File){
				Intent bucard = new Intent(activity, BucardRunner.class);
				bucard.putExtra("path", snapFile.getAbsolutePath());
				activity.startActivity(bucard);
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}else{
				MyApplication.getInstance().showToast(R.string.toast_ocr_camera_save_error);
			}


			handled = true;

		}

		// Stays false for any other request code or a non-OK result, so the caller can handle
		// those itself.
		return handled;
	}

	/**
	 * 把ocr库文件解包填充到本地的文件中
     */
	public boolean extractDataFile() {
		// The parent directory must exist before the asset is copied into dataFile.
		MyApplication.getInstance().ensureDir(dataFile.getParentFile());
		boolean result = false;
		String filename = "wtdate.lsc";

		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(filename);
			// The asset has the same name as dataFile; an IOException leaves the result false.
			result = FilesUtils.copyStreamToFile(is, dataFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Does nothing without the unpacked data file, so extractDataFile must succeed first. Starting
	 * the service as well as binding it keeps it running after the connection unbinds itself.
	 */
	public void startAuthService() {
		if (!dataFile.exists()) {
			Logger.error("OcrAuth", "startAuthService failed, DATAFILE is not exist");
			return;
		}

			Intent authServiceIntent = new Intent(context,
					AuthService.class);
			context.startService(authServiceIntent); // 开启认证服务
			// The connection runs the licence check once the service is up, then unbinds.
			context.bindService(authServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		Logger.debug("OcrAuth", "startAuthService");

	}

	/**
	 * 解除认证服务的绑定
	 */
	public void unbindAuthService(){

		if (!dataFile.exists()) {
			Logger.error("OcrAuth", "unbindAuthService failed, DATAFILE is not exist");
			return;
		}
		Logger.debug("OcrAuth", "unbindAuthService");
		context.unbindService(serviceConnection);

	}

	/**
	 * 停止认证服务
	 */
	public void stopAuthService() {
		if (!dataFile.exists()) {
			Logger.error("OcrAuth", "startAuthService failed, DATAFILE is not exist");
			return;
		}
		// Unbinds only while a binder is still held; onServiceDisconnected clears it.
		if (authService != null) {
			unbindAuthService();
		}
        Intent authServiceIntent = new Intent(context,
				AuthService.class);
		context.stopService(authServiceIntent); // 停止认证服务

	}

	/**
	 * 查询手机自身拍照分辨率
	 * 查询预览分辨率
	 */
	public void queryCameraSizes() {
		// Camera.open opens the first back-facing camera and it is released at the end, so this
		// cannot run while the camera is held elsewhere.
		Camera camera = Camera.open();

		if(!sizesQueried){

			Camera.Parameters params = camera.getParameters();
			List<Integer> format = params.getSupportedPreviewFormats();
			for (int i = 0; i < format.size(); i++) {
				System.out.println("PreviewFormats=" + format.get(i));

			}
			Log.i("OcrAuth", "preview-size-values:" + params.get("preview-size-values"));
			List<Camera.Size> previewSizes = parseSizes(params.get("preview-size-values"), camera);
			// 1920x1080 or 640x480 stops the scan at once, while 320x240 is kept only until a
			// later entry matches one of the others. [320x240, 640x480] gives 640 x 480, and
			// [640x480, 1920x1080] also gives 640 x 480, since the scan stops at the first match.
			for (int i = 0; i < previewSizes.size(); i++) {

				if (previewSizes.get(i).width == 1920
						&& previewSizes.get(i).height == 1080) {
					previewSupported = true;
					previewWidth = 1920;
					previewHeight = 1080;
					break;
				}

				if (previewSizes.get(i).width == 640
						&& previewSizes.get(i).height == 480) {
					previewSupported = true;
					previewWidth = 640;
					previewHeight = 480;
					break;
				}

				if (previewSizes.get(i).width == 320
						&& previewSizes.get(i).height == 240) {
					previewSupported = true;
					previewWidth = 320;
					previewHeight = 240;
				}

			}
			Log.i("OcrAuth", "isCatchPreview=" + previewSupported);
			// picture format
			List<Integer> picformat = params.getSupportedPictureFormats();
			for (int i = 0; i < picformat.size(); i++) {
				System.out.println("PictureFormats=" + picformat.get(i));
			}

			Log.i("OcrAuth", "picture-size-values:" + params.get("picture-size-values"));

			List<Camera.Size> pictureSizes = parseSizes(params
					.get("picture-size-values"), camera);
			// The result depends on list order: 1280x960 stops the scan, 1600x1200 overwrites any
			// earlier choice, and 2048x1536 is taken only if nothing was chosen yet. [2048x1536,
			// 1600x1200, 1280x960] ends at 1280 x 960, and [1600x1200, 2048x1536] ends at 1600 x
			// 1200.
			for (int i = 0; i < pictureSizes.size(); i++) {

				if (pictureSizes.get(i).width == 2048
						&& pictureSizes.get(i).height == 1536) {
					if (pictureSupported) {
						break;
					}
					pictureSupported = true;
					captureWidth = 2048;
					captureHeight = 1536;
				}

				if (pictureSizes.get(i).width == 1600
						&& pictureSizes.get(i).height == 1200) {
					pictureSupported = true;
					captureWidth = 1600;
					captureHeight = 1200;
				}

				if (pictureSizes.get(i).width == 1280
						&& pictureSizes.get(i).height == 960) {
					pictureSupported = true;
					captureWidth = 1280;
					captureHeight = 960;
					break;
				}
			}
			Log.i("OcrAuth", "isCatchPicture=" + pictureSupported);
			// Set only after both lists have been scanned.
			sizesQueried = true;
		}


		camera.release();
	}


}
