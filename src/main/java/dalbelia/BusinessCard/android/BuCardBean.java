/*
 * Hosts one recognition session: it shows the card image, binds the auth service and, on success,
 * the recognition service, then reports results and finishes. The chain runs from onCreate binding
 * AuthService, to AuthConnection calling authorize and binding RecogService, to RecogConnection
 * starting AuthThread. AuthThread then calls runAuthorization, which recognizes the image and
 * posts progress codes to ProgressHandler on the main thread. The connections, the handler and the
 * worker thread all read and write this activity's package-private fields. sendResult returns the
 * results bundle and closes the activity; onStop also closes it and frees the bitmaps.
 */
package dalbelia.BusinessCard.android;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.lisence.MachineCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BuCardBean extends Activity
{
	private Bitmap bitmap;
	private Bitmap previewBitmap;
	ImageView imageView;
	private ImageView shapeView;
	ImageView stripView;
	TextView statusText;
	ProgressBar progressBar;
	private ImageView logoView;

	public Animation scaleAnimation;
	public Animation translateAnimation;
	public Animation scaleReduceAnimation;

	RecogServiceBinder recogBinder;
	AuthBinder authBinder;
	public ServiceConnection recogConnection;
	public ServiceConnection authConnection;
	/**
	 * Monitor that RecogConnection holds while storing recogBinder; only its identity matters.
	 */
	String syncLock = "lock";
	private Handler handler;
	/**
	 * Auth outcome shared with AuthConnection and runAuthorization; 0 means licensed, and -1 is
	 * both the default and the value after an auth exception.
	 */
	int resultCode = -1;

	private String logoPath;
	private String returnType = "";
	private String targetClass;
	private String lpFile;
	private boolean wantVersionInfo;
	String serverUrl;
	String serialNumber;
	String authFile;
	String dateFile;
	String devCode;
	/**
	 * readIntent overwrites this with the extra, which may be null; AuthBinder treats null and
	 * empty the same.
	 */
	String versionFile = "";
	private boolean cutImage = false;

	private String deviceId;
	private String androidId;
	private String simSerial;
	private String machineCode;

	/**
	 * The handler is created here, on the main thread that instantiates activities, so messages
	 * posted from AuthThread are handled on the main thread.
	 */
	public BuCardBean()
	{
		authConnection = new AuthConnection(this);
		recogConnection = new RecogConnection(this);
		handler = new ProgressHandler(this);
	}

	/**
	 * The "lpFileName" extra is required, because onCreate calls contains on it. logoPath and
	 * returnType are prefixed with "", so a missing extra becomes the text "null" rather than
	 * null. serialNumber falls back to an empty string, and GetVersionInfo falls back to true.
	 */
	private void readIntent()
	{
		Intent intent = this.getIntent();
		this.targetClass = intent.getStringExtra("cls");
		this.lpFile = intent.getStringExtra("lpFileName");
		this.wantVersionInfo = intent.getBooleanExtra("GetVersionInfo", true);
		this.serialNumber = intent.getStringExtra("sn");
		if (serialNumber == null)
			serialNumber = "";
		this.serverUrl = intent.getStringExtra("server");
		this.logoPath = "" + intent.getStringExtra("logo");
		this.authFile = intent.getStringExtra("authfile");
		this.returnType = "" + intent.getStringExtra("returntype");
		this.dateFile = intent.getStringExtra("datefile");
		this.devCode = intent.getStringExtra("devcode");
		this.versionFile = intent.getStringExtra("versionfile");
	}

	/**
	 * Each identifier becomes the text "null" when the platform returns null; machineCode is
	 * derived from all three.
	 */
	private void initDeviceInfo()
	{
		TelephonyManager telephonyManage = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		deviceId = telephonyManage.getDeviceId() + "";
		String imie = android.provider.Settings.Secure.getString(this
				.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		androidId = imie + "";
		simSerial = telephonyManage.getSimSerialNumber() + "";
		machineCode = new MachineCode().MachineNO("1.0", deviceId, androidId,
				simSerial);
	}

	private void loadLayout()
	{
		// Resources are looked up by name in the host package, so the layout and the three
		// animations must exist there; getIdentifier returns 0 for a missing name.
		int bucardbean_layout = getResources().getIdentifier("bucardbean",
				"layout", this.getPackageName());
		Log.e("BuCardBean", "bucardbean_layout:" + bucardbean_layout);
		this.setContentView(bucardbean_layout);

		translateAnimation = AnimationUtils.loadAnimation(this, getResources()
				.getIdentifier("translate_animation", "anim",
						this.getPackageName()));
		scaleAnimation = AnimationUtils.loadAnimation(this, getResources()
				.getIdentifier("scale_animation", "anim",
						this.getPackageName()));
		scaleReduceAnimation = AnimationUtils.loadAnimation(this,
				getResources().getIdentifier("scale_reduce_animation", "anim",
						this.getPackageName()));
	}

	/**
	 * Decodes the image scaled down by a power of two to fit within 640x480, or returns null if
	 * the file can't be read.
	 */
	public Bitmap loadBitmap(String path)
	{
		Bitmap stretchedBitmap = null;

		InputStream inputStream;
		try
		{
			inputStream = new FileInputStream(path);

			BitmapFactory.Options outOptions = new BitmapFactory.Options();
			// This first pass reads only the dimensions: no pixels are allocated, and the returned
			// bitmap is null.
			outOptions.inJustDecodeBounds = true;
			stretchedBitmap = BitmapFactory.decodeStream(inputStream, null,
					outOptions);
			inputStream.close();

			int shift = 0;
			int reqWidth = 640;
			int reqHeight = 480;
			// Finds the smallest shift where width>>shift <= 640 and height>>shift <= 480. For
			// 2592x1944, shift 1 gives 1296x972 and shift 2 gives 648x486, still too wide. Shift 3
			// gives 324x243, so inSampleSize is 8.
			while (outOptions.outWidth >> shift > reqWidth
					|| outOptions.outHeight >> shift > reqHeight)
				shift += 1;

			// The stream is reopened because the bounds pass consumed the first one.
			inputStream = new FileInputStream(path);
			outOptions.inSampleSize = (int) Math.pow(2.0D, shift);
			outOptions.inJustDecodeBounds = false;
			stretchedBitmap = BitmapFactory.decodeStream(inputStream, null,
					outOptions);
			inputStream.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return stretchedBitmap;
	}

	/**
	 * Runs on AuthThread, so it may block during recognition; UI changes go through handler
	 * messages and sendResult. It requires recogBinder, which RecogConnection sets before starting
	 * the thread.
	 */
	public void runAuthorization()
	{
		AuthRequest authRequest = new AuthRequest();
		authRequest.imagePath = this.lpFile;
		authRequest.needVersion = this.wantVersionInfo;
		authRequest.serialNumber = this.serialNumber;
		authRequest.authFile = this.authFile;
		authRequest.cutImage = cutImage;
		authRequest.authKey = devCode;
		authRequest.versionFilePath = versionFile;
		authRequest.dateFilePath = dateFile;

		resultCode = this.recogBinder.checkAuthority(authRequest);
		// -10090 is accepted as success, matching the expiry handling in AuthBinder.
		if (resultCode == -10090)
			resultCode = 0;
		Log.e("BuCardBean", "ReturnAuthority:" + resultCode);
		Log.e("BuCardBean",
				"ReturnInitBuCard:" + this.recogBinder.getServiceStatus());
		// Recognition runs only when both the auth check and the service's initialization report
		// 0.
		if ((resultCode == 0) && (this.recogBinder.getServiceStatus() == 0))
		{
			try
			{
				// Code 3 starts the scan animations, and 40 through 100 set the progress bar;
				// ProgressHandler acts on no other code.
				Message m1 = new Message();
				m1.what = 15;
				handler.sendMessage(m1);

				Message m = new Message();
				m.what = 3;
				handler.sendMessage(m);

				Message m2 = new Message();
				m2.what = 40;
				handler.sendMessage(m2);

				// Blocks this worker thread for the whole recognition, between the 40 and 80
				// progress steps.
				recogBinder.recognizeImage(authRequest);
				m2 = new Message();
				m2.what = 80;
				handler.sendMessage(m2);

				m2 = new Message();
				m2.what = 90;
				handler.sendMessage(m2);

				m2 = new Message();
				RecogResult result = this.recogBinder.buildRecogResult();
				m2.what = 100;
				handler.sendMessage(m2);

				sendResult(result);
				Log.e("BuCardBean",
						"resultMessage.RecogReturn:" + result.imageStatus);
				Log.e("BuCardBean",
						"resultMessage.ReturnInitBuCard:" + result.serviceStatus);
				Log.e("BuCardBean",
						"resultMessage.ReturnAuthority:" + result.authCode);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
		{
			// Reports the auth code and the service status without recognizing.
			RecogResult result = new RecogResult();
			result.authCode = resultCode;
			result.serviceStatus = this.recogBinder.getServiceStatus();
			this.sendResult(result);
		}
	}

	/**
	 * Packs result into a Bundle stored under "GetRecogResult" in an intent with action
	 * "bucard.receiver". With returntype "withvalue" the intent goes back to the caller; otherwise
	 * it starts a matching activity. This activity finishes in both cases. The method runs on
	 * AuthThread or, from AuthConnection, on the main thread.
	 */
	public void sendResult(RecogResult result)
	{
		try
		{
			Intent intent = new Intent("bucard.receiver");
			Bundle data = new Bundle();

			if (result.authCode == 0)
			{
				// The results list is nested as the only element of an outer list before it is
				// stored under "list".
				ArrayList list = result.results;
				ArrayList resultList = new ArrayList();
				resultList.add(list);
				data.putParcelableArrayList("list", resultList);
			}

			data.putString("ReturnTime", result.info);
			data.putInt("RecogReturn", result.imageStatus);
			data.putInt("ReturnInitBuCard", result.serviceStatus);
			data.putInt("ReturnAuthority", result.authCode);
			data.putString("ReturnGetVersionInfo", result.version);
			// When the result's fileName is the literal "lpFileName", the input path from the
			// intent is reported instead.
			if (!result.fileName.equals("lpFileName"))
				data.putString("ReturnLPFileName", result.fileName);
			else
				data.putString("ReturnLPFileName", lpFile);

			intent.putExtra("GetRecogResult", data);
			if (returnType.equals("withvalue"))
			{
				this.setResult(RESULT_OK, intent);
				this.finish();
			}
			else
			{
				// Any other returntype, including the "null" text from a missing extra, comes
				// here; if no activity matches, startActivity throws and the catch below handles
				// it.
				startActivity(intent);
				this.finish();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// Posted to the UI thread because this method can run on AuthThread; the text says no
			// application was found, followed by the cls extra.
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), "没有找到应用程序" + targetClass, Toast.LENGTH_LONG)
					.show());
		}
	}

	public void bindViews()
	{
		imageView = (ImageView) this.findViewById(getResources().getIdentifier(
				"imgview", "id", this.getPackageName()));
		shapeView = (ImageView) this.findViewById(getResources().getIdentifier(
				"shape", "id", this.getPackageName()));
		stripView = (ImageView) this.findViewById(getResources().getIdentifier(
				"strip", "id", this.getPackageName()));
		logoView = (ImageView) this.findViewById(getResources().getIdentifier(
				"photo_logo", "id", this.getPackageName()));

		progressBar = (ProgressBar) this.findViewById(getResources()
				.getIdentifier("progressBar", "id", this.getPackageName()));
		statusText = (TextView) this.findViewById(getResources().getIdentifier(
				"text", "id", this.getPackageName()));
	}

	/**
	 * Must run after loadLayout, which creates these animations. setFillAfter keeps each view at
	 * the animation's end state. The repeat counts give 2, 3 and 5 plays for scale, scale-reduce
	 * and translate.
	 */
	public void configureAnimations()
	{
		scaleAnimation.setDuration(2000L);
		scaleAnimation.setInterpolator(this,
				android.R.anim.accelerate_interpolator);
		scaleAnimation.setRepeatCount(1);
		scaleAnimation.setFillAfter(true);

		scaleReduceAnimation.setDuration(3000L);
		scaleReduceAnimation.setInterpolator(this,
				android.R.anim.linear_interpolator);
		scaleReduceAnimation.setRepeatCount(2);
		scaleReduceAnimation.setFillAfter(true);

		translateAnimation.setDuration(2000L);
		translateAnimation.setInterpolator(this,
				android.R.anim.accelerate_interpolator);
		translateAnimation.setRepeatCount(4);
		translateAnimation.setFillAfter(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

		// loadLayout must come before bindViews, since the views are found in the content view it
		// sets.
		loadLayout();
		bindViews();

		stripView.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.INVISIBLE);
		initDeviceInfo();
		readIntent();

		// A path containing "_cut.jpg" marks the image as already cut; the flag travels in the
		// AuthRequest.
		if (lpFile.contains("_cut.jpg"))
			cutImage = true;
		else
		{
			cutImage = false;
		}

		bitmap = loadBitmap(lpFile);
		imageView.setImageBitmap(bitmap);

		configureAnimations();

		// After readIntent, logoPath is never null, so the exists check decides; an unusable path
		// is cleared to empty.
		if ((logoPath == null) || (!new File(this.logoPath).exists()))
		{
			logoPath = "";
		}
		else
		{
			Uri uri = Uri.fromFile(new File(logoPath));
			logoView.setImageURI(uri);
		}

		// These sizes are raw pixels, not density-independent units.
		ViewGroup.LayoutParams params = shapeView.getLayoutParams();
		params.width = 600;
		params.height = 450;
		shapeView.setLayoutParams(params);
		progressBar.setIndeterminate(false);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		Intent authIntent = new Intent(this.getApplicationContext(),
				AuthService.class);
		// Starts the chain with flag 1, BIND_AUTO_CREATE; AuthConnection takes over from here.
		bindService(authIntent, this.authConnection, 1);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Leaving the foreground ends the session: the bitmaps are recycled, the recognition service
	 * is unbound if it was received, and the activity finishes.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		imageView.destroyDrawingCache();
		shapeView.destroyDrawingCache();
		stripView.destroyDrawingCache();
		if (bitmap != null)
		{
			bitmap.recycle();
			System.gc();
		}

		if (previewBitmap != null)
		{
			previewBitmap.recycle();
			System.gc();
		}

		// Unbinds only once the recognition binder has been received.
		if (recogBinder != null)
		{
			unbindService(recogConnection);
		}
		this.finish();
	}
}
