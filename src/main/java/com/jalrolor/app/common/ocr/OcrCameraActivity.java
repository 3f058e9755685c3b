/*
 * Shows a full-screen camera preview with a guide overlay for a business card, captures a picture
 * on request and passes the saved snapshot path to BucardRunner. onCreate reads picture and
 * preview sizes from the launching intent. The camera is opened in surfaceCreated, configured and
 * started in surfaceChanged, and released in surfaceDestroyed, releaseCamera or onDestroy. Helper
 * objects built with this activity share its package-visible fields, such as camera, bitmap,
 * capturing and steadySamples: the click listener, accelerometer listener, periodic autofocus
 * runnable, and shutter and picture callbacks. Hardware keys drive the same states, which are read
 * back from the label texts rather than from separate flags.
 */
package com.jalrolor.app.common.ocr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.utils.TaskUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcrCameraActivity extends Activity implements
SurfaceHolder.Callback {

	Camera camera;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	ImageView previewImage;
	private ImageButton closeButton;
	ImageButton takePhotoButton;
	private ImageButton cancelButton;
	private ImageButton confirmButton;
	ImageButton flashOffButton;
	ImageButton flashOnButton;
	private ImageButton autoFocusOnButton;
	private ImageButton autoFocusOffButton;
	private TextView hintText;
	private TextView actionText;
	TextView flashText;
	private TextView focusText;
	private ImageView cornerTopLeft;
	private ImageView cornerTopRight;
	private ImageView cornerBottomLeft;
	private ImageView cornerBottomRight;
	private ImageView edgeLeft;
	private ImageView edgeRight;
	private LinearLayout cameraFrame;
	private int screenWidth;
	private int screenHeight;
	private int cameraFrameWidth;

	/**
	 * These defaults are replaced in onCreate by intent extras, whose own defaults are 640x480 for
	 * the preview and 2048x1536 for the picture.
	 */
	public int previewWidth = 320;
	public int previewHeight = 240;
	public int pictureWidth = 2048;
	public int pictureHeight = 1536;
	String statusText = "";
	public Map extras = new HashMap();

	/**
	 * Filled in surfaceChanged from the camera's supported modes and null until a preview has
	 * started. While it is null, takePicture uses the direct-capture branch.
	 */
	private List focusModes;
	/**
	 * Sent to BucardRunner as the "cut" extra and toggled by the F3 key.
	 */
	private Boolean cropEnabled = true;
	private String focusMode = "";
	/**
	 * Wall-clock millis of the last accepted recognize request, read and updated only by
	 * tryAcquireCaptureSlot.
	 */
	public long lastCaptureTime = 0;
	ToneGenerator toneGenerator;

	Bitmap bitmap;

	// sensors
	private SensorManager sensorManager = null;
	private SensorEventListener sensorListener = null;

	float sensorX;
	float sensorY;
	float sensorZ;
	/**
	 * Sliding window of at most maxSensorHistory float[3] samples. It is created in onCreate, so
	 * sensorVariance must not run before that.
	 */
	private List sensorHistory;

	final int pollIntervalMs = 200;
	long lastSampleTime;
	int steadySamples= 0;
	final float motionThresholdHigh = 0.08f;
	final float motionThresholdLow = 0.001f;
	Boolean recognizing = false;
	private final int maxSensorHistory = 3;

	/**
	 * True while a capture is in flight, so repeated camera-key presses don't start a second one.
	 * It is cleared on a capture exception, on retake and on recognize.
	 */
	private boolean capturing = false;

	boolean autoTakePic = false;
	byte[] photoData;

	/**
	 * Records an accelerometer sample and returns the squared deviation of the
	 * last sample in the history from the history mean; returns 0.1 until the
	 * history is full.
	 */
	final float sensorVariance(float x, float y, float z) {
		float[] values = { x, y, z };
		// add this value to our history
		if (sensorHistory.size() < maxSensorHistory) {
			sensorHistory.add(values);
		} else {
			sensorHistory.remove(0);
			sensorHistory.add(values);
		}

		// While fewer than three samples exist, the fixed 0.1 is returned, which is above
		// motionThresholdHigh of 0.08.
		if (sensorHistory.size() < maxSensorHistory) {
			return 0.1f;
		}

		float averageX = 0.0f;
		float averageY = 0.0f;
		float averageZ = 0.0f;
		int size = sensorHistory.size();
		for (int i = 0; i < size; i++) {
			float[] historyValues = (float[]) sensorHistory.get(i);
			averageX += historyValues[0];
			averageY += historyValues[1];
			averageZ += historyValues[2];
		}
		averageX /= size;
		averageY /= size;
		averageZ /= size;
		float variance = 0.0f;
		for (int i = 0; i < size; i++) {
			// get the previous value
			float[] previousValues = (float[]) sensorHistory.get(i);
			// Each pass assigns rather than adds, so the result comes from the last sample only.
			// For x samples 0, 0, 3 with y and z constant, the mean x is 1 and the result is
			// (3-1)² = 4.
			variance = (previousValues[0] - averageX)
					* (previousValues[0] - averageX) + (previousValues[1] - averageY)
					* (previousValues[1] - averageY) + (previousValues[2] - averageZ)
					* (previousValues[2] - averageZ);
		}
		return variance;
	}

	final void startRecognition(byte[] data) {
		// Cancelling the previous task first means only one PrepareImageTask runs. steadySamples
		// is reset so motion counting starts over after recognition.
		TaskUtils.cancelTask(recognizeTask);
		steadySamples = 0;

		// stop preview
		stopPreview();

		//hide corners
		hideCorners();

		// remove recognition runnable
		handler.removeCallbacks(autoFocusTask);

		recognizeTask = new PrepareImageTask(this, data);
		recognizeTask.execute();

		// Id 10008 matches the non-cancelable progress dialog built in onCreateDialog.
		showDialog(10008);

	}

	private void initViews() {
		hintText = (TextView) findViewById(R.id.hint_textview);
		actionText = (TextView) findViewById(R.id.action_textview);
		flashText = (TextView) findViewById(R.id.flashText_textview);
		focusText = (TextView) findViewById(R.id.focusText_textview);
		closeButton = (ImageButton) findViewById(R.id.closeCameraButton_imagebutton);
		closeButton.setOnClickListener(new OcrCameraClickListener(this));
		takePhotoButton = (ImageButton) findViewById(R.id.takePhotoButton_imagebutton);
		takePhotoButton.setOnClickListener(new OcrCameraClickListener(this));
		cancelButton = (ImageButton) findViewById(R.id.cancelButton_imagebutton);
		confirmButton = (ImageButton) findViewById(R.id.confirmButton_imagebutton);
		flashOffButton = (ImageButton) findViewById(R.id.flashOff_button);
		flashOffButton.setOnClickListener(new OcrCameraClickListener(this));
		flashOnButton = (ImageButton) findViewById(R.id.flashOn_button);
		flashOnButton.setOnClickListener(new OcrCameraClickListener(this));
		autoFocusOnButton = (ImageButton) findViewById(R.id.focusOn_button);
		autoFocusOnButton.setOnClickListener(new OcrCameraClickListener(this));
		autoFocusOffButton = (ImageButton) findViewById(R.id.focusOff_button);
		autoFocusOffButton.setOnClickListener(new OcrCameraClickListener(this));
		cornerTopLeft = (ImageView) findViewById(R.id.corner_top_left);
		cornerTopRight = (ImageView) findViewById(R.id.corner_top_right);
		cornerBottomLeft = (ImageView) findViewById(R.id.corner_bottom_left);
		cornerBottomRight = (ImageView) findViewById(R.id.corner_bottom_right);
		// Corner markers are squares 18% of the screen height, e.g. 194 px on a 1080-px-tall
		// screen. The right-hand corners are placed left of camera_frame because that strip
		// occupies the right edge.
		RelativeLayout.LayoutParams topLeftParams = new RelativeLayout.LayoutParams(
				(int) (screenHeight * 0.18), (int) (screenHeight * 0.18));
		topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		cornerTopLeft.setLayoutParams(topLeftParams);
		RelativeLayout.LayoutParams topRightParams = new RelativeLayout.LayoutParams(
				(int) (screenHeight * 0.18), (int) (screenHeight * 0.18));
		topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		topRightParams.addRule(RelativeLayout.LEFT_OF, R.id.camera_frame);

		cornerTopRight.setLayoutParams(topRightParams);
		RelativeLayout.LayoutParams bottomLeftParams = new RelativeLayout.LayoutParams(
				(int) (screenHeight * 0.18), (int) (screenHeight * 0.18));
		bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		cornerBottomLeft.setLayoutParams(bottomLeftParams);
		RelativeLayout.LayoutParams bottomRightParams = new RelativeLayout.LayoutParams(
				(int) (screenHeight * 0.18), (int) (screenHeight * 0.18));
		bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomRightParams.addRule(RelativeLayout.LEFT_OF, R.id.camera_frame);

		cornerBottomRight.setLayoutParams(bottomRightParams);

		int marginLeft = 0;
		int imageHeight = 0;

		// Edge margin and height depend on pictureWidth, and any width outside these six leaves
		// both at 0, giving zero-sized edge views. For 2048 on a 1080-px-tall screen, marginLeft
		// is 1080*1.333*0.22 ≈ 316, imageHeight is 140 and the edge width is 84.
		if (pictureWidth == 1280 || pictureWidth == 960) {
			marginLeft = (int) (screenHeight * 1.333 * 0.165);
			imageHeight = (int) (screenHeight * 0.135);
		}

		if (pictureWidth == 1600 || pictureWidth == 1200) {
			marginLeft = (int) (screenHeight * 1.333 * 0.19);
			imageHeight = (int) (screenHeight * 0.108);
		}

		if (pictureWidth == 2048 || pictureWidth == 1536) {
			marginLeft = (int) (screenHeight * 1.333 * 0.22);
			imageHeight = (int) (screenHeight * 0.13);
		}

		edgeLeft = (ImageView) findViewById(R.id.edge_left);
		edgeRight = (ImageView) findViewById(R.id.edge_right);
		RelativeLayout.LayoutParams edgeLeftParams = new RelativeLayout.LayoutParams(
				(int) (imageHeight * 0.6), imageHeight);
		edgeLeftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		edgeLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		edgeLeftParams.leftMargin = marginLeft;
		edgeLeft.setLayoutParams(edgeLeftParams);
		RelativeLayout.LayoutParams edgeRightParams = new RelativeLayout.LayoutParams(
				(int) (imageHeight * 0.6), imageHeight);
		edgeRightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		edgeRightParams.addRule(RelativeLayout.LEFT_OF, R.id.camera_frame);
		edgeRightParams.rightMargin = marginLeft;
		edgeRight.setLayoutParams(edgeRightParams);

		previewImage = (ImageView) findViewById(R.id.previewImage_imageview);
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		cameraFrame = (LinearLayout) findViewById(R.id.camera_frame);
		// The camera_frame strip gets the width left beside a preview area as tall as the screen.
		// On a 1920x1080 screen, the 4:3 branch gives 1920 - 1080*4/3 = 480, and the 1920x1080
		// preview branch uses 1.5, giving 300. The integer expression multiplies before dividing,
		// so little precision is lost.
		if (previewWidth == 1920 && previewHeight == 1080) {
			cameraFrameWidth = (int) ((screenWidth) - (screenHeight * 1.5));
		} else {
			cameraFrameWidth = screenWidth - screenHeight * 4 / 3;
		}
		RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
				cameraFrameWidth, screenHeight);
		frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		frameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		cameraFrame.setLayoutParams(frameParams);
		cameraFrame.setGravity(Gravity.CENTER);

		cornerTopLeft.setBackgroundResource(R.drawable.corner_top_left);
		cornerBottomLeft.setBackgroundResource(R.drawable.corner_bottom_left);
		cornerTopRight.setBackgroundResource(R.drawable.corner_top_right);
		cornerBottomRight.setBackgroundResource(R.drawable.corner_bottom_right);

		// Starting state: corners visible, edges hidden.
		showCorners();
	}

	/**
	 * Only the corners change here; edge visibility is left as it was.
	 */
	private void hideCorners() {
		//hide corner's images
		cornerTopLeft.setVisibility(View.INVISIBLE);
		cornerTopRight.setVisibility(View.INVISIBLE);
		cornerBottomLeft.setVisibility(View.INVISIBLE);
		cornerBottomRight.setVisibility(View.INVISIBLE);
	}

	private void showCorners() {
		//hide edge's images
		edgeLeft.setVisibility(View.INVISIBLE);
		edgeRight.setVisibility(View.INVISIBLE);

		//show corner's images
		cornerTopLeft.setVisibility(View.VISIBLE);
		cornerTopRight.setVisibility(View.VISIBLE);
		cornerBottomLeft.setVisibility(View.VISIBLE);
		cornerBottomRight.setVisibility(View.VISIBLE);
	}

	//Handler.
	Handler handler = new Handler();

	//Periodic image auto focus and recognition.
	Runnable autoFocusTask = new PeriodicAutoFocusRunnable(this);



	//Shutter sound callback.
	Camera.ShutterCallback shutterCallback = new ShutterSoundCallback(this);

	//Picture just taken callback.
	Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

	final void launchBucardRunner() {
		Log.i("CameraActivity", "savephoto");
		// The bitmap is freed before leaving, because BucardRunner reads the image from the file
		// at OcrAuthManager.snapFile, not from this bitmap. This activity is not finished here.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		Intent intent = new Intent(this, BucardRunner.class);
		intent.putExtra("path", OcrAuthManager.snapFile.getAbsolutePath());
		intent.putExtra("cut", cropEnabled);
		intent.putExtra("iscut", true);
		startActivity(intent);

	}

	private void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}


	/**
	 * Recognition task.
	 */
	private PrepareImageTask recognizeTask;

	/**
	 * Returns true at most once every five seconds.
	 */
	public boolean tryAcquireCaptureSlot() {
		// With lastCaptureTime at 10000 ms, a call at 14000 returns false, while one at 15001
		// returns true and stores 15001.
		long time = System.currentTimeMillis();
		if (time - lastCaptureTime > 5 * 1000) {
			lastCaptureTime = time;
			return true;
		}
		return false;
	}

	//Take a picture.
	public void takePicture() {
		// With no camera nothing is captured, but the button is still re-enabled at the end.
		if (camera != null) {
			try {
				//Capture on auto-focus.
				if (focusModes != null && focusModes.contains("auto")) {
					camera.autoFocus(new OcrAutoFocusCallback(this));
				}
				//Capture on snapshot.
				else {
					camera.takePicture(shutterCallback, null, pictureCallback);
					Toast.makeText(getBaseContext(),
							getString(R.string.auto_focus_hint), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any camera exception clears capturing so another capture can be tried; the
				// failure toast appears only in auto-capture mode.
				if (autoTakePic) {
					Toast.makeText(this,  R.string.ocr_autofocus_fail, Toast.LENGTH_SHORT).show();
				}
				Log.i("CameraActivity", "exception:" + e.getMessage());
				capturing = false;
			}
		}

		// Runs after both the success and failure paths.
		takePhotoButton.setEnabled(true);
	}

	public void startAutoFocus() {
		if (camera != null) {
			try {
				// Reads the supported modes from fresh parameters instead of focusModes, so this
				// works even before surfaceChanged has stored them.
				if (camera.getParameters().getSupportedFocusModes() != null
						&& camera.getParameters().getSupportedFocusModes()
						.contains("auto")) {
					camera.autoFocus(new EmptyAutoFocusCallback(this));
				} else {
					MyApplication.getInstance().showToast(R.string.auto_focus_hint);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (autoTakePic) {
					MyApplication.getInstance().showToast(R.string.ocr_autofocus_fail);
				}
			}
		}
	}

	public void releaseCamera() {
		// Locks on the activity and nulls the field after release, so a second call does nothing.
		synchronized (this) {
			try {
				if (camera != null) {
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			} catch (Exception exception) {
				Log.i("TAG", exception.getMessage());
			}
		}
	}

	/**
	 * onCreate.
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics displayMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Screen size is read before initViews, which sizes the whole overlay from it.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		setContentView(R.layout.ocr_camera_activity_main);
		Intent intent = getIntent();
		pictureWidth = intent.getIntExtra("srcwidth", 2048);
		pictureHeight = intent.getIntExtra("srcheight", 1536);
		previewWidth = intent.getIntExtra("WIDTH", 640);
		previewHeight = intent.getIntExtra("HEIGHT", 480);
		// Auto-capture defaults to true when the extra is absent.
		autoTakePic = intent.getBooleanExtra("isAutoTakePic", true);
		initViews();
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		//clear the sensor history
		sensorHistory = new ArrayList();

		// The accelerometer listener registered here is unregistered in onStop.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorListener = new AccelerometerListener(this);

		// register for accelerometer events
		sensorManager.registerListener(
				sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * onCreateDialog
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dia = null;
		switch (id) {
			case 10008: {
				ProgressDialog dialog = new ProgressDialog(this);
				dia = dialog;
				dialog.setMessage(getString(R.string.ocr_recognizing));
				// The back key cannot dismiss the recognizing dialog.
				dialog.setCancelable(false);
				break;
			}
			default:
				dia = super.onCreateDialog(id);
				break;
		}
		return dia;
	}

	/**
	 * onDestroy.
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// The tone generator may never have been created, hence the null check.
		if (toneGenerator != null) {
			toneGenerator.stopTone();
			toneGenerator.release();
		}
		releaseCamera();

		// Any running recognition task is cancelled after the camera is released.
		TaskUtils.cancelTask(recognizeTask);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// What the camera key does depends on actionText. With take_snap, it captures unless a
			// capture is already in flight. With ocr_reconize, at most once per five seconds, it
			// resets the overlay and launches BucardRunner.
			case KeyEvent.KEYCODE_CAMERA:
				if(actionText.getText().toString().equals(getString(
						R.string.take_snap))&&!capturing){
					capturing = true;
					takePhotoButton.setEnabled(false);
					takePicture();

				}else if (actionText.getText().toString().equals(getString(
						R.string.ocr_reconize))) {
					if(tryAcquireCaptureSlot()){
						capturing = false;
						confirmButton.setEnabled(false);
						hideCorners();
						takePhotoButton.setVisibility(View.VISIBLE);
						closeButton.setVisibility(View.VISIBLE);
						cancelButton.setVisibility(View.INVISIBLE);
						confirmButton.setVisibility(View.INVISIBLE);
						previewImage.setImageDrawable(null);
						launchBucardRunner();
					}
				}
				break;
			case KeyEvent.KEYCODE_F1:
				// With the hint text, F1 closes the screen. With the retake text, it restores the
				// capture controls, frees the bitmap and restarts the preview, which needs camera
				// to be non-null here.
				if (hintText.getText().toString().equals(
						getString(R.string.hint))) {
					finish();
					capturing=false;
				} else if (hintText.getText().toString()
						.equals(getString(R.string.retake))) {
					// hint text
					capturing=false;
					showCorners();
					takePhotoButton.setVisibility(View.VISIBLE);
					actionText.setText(R.string.take_snap);
					closeButton.setVisibility(View.VISIBLE);
					hintText.setText(R.string.hint);
					previewImage.setImageDrawable(null);
					cancelButton.setVisibility(View.INVISIBLE);
					confirmButton.setVisibility(View.INVISIBLE);
					takePhotoButton.setEnabled(true);
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
					camera.startPreview();

				}
				break;
			case KeyEvent.KEYCODE_F2:
				// F2 sets the raw "flash-mode" parameter to match the current label, then switches
				// the label to the other value.
				if (flashText.getText().toString()
						.equals(getString(R.string.on))) {
					flashOnButton.setVisibility(View.VISIBLE);
					flashOffButton.setVisibility(View.INVISIBLE);
					flashText.setText(R.string.off);
					Camera.Parameters params = camera.getParameters();
					params.set("flash-mode", "on");
					camera.setParameters(params);
				} else if (flashText.getText().toString()
						.equals(getString(R.string.off))) {
					flashOffButton.setVisibility(View.VISIBLE);
					flashOnButton.setVisibility(View.INVISIBLE);
					flashText.setText(R.string.on);
					Camera.Parameters params = camera.getParameters();
					params.set("flash-mode", "off");
					camera.setParameters(params);
				}
				break;
			case KeyEvent.KEYCODE_F3:
				// F3 only switches cropEnabled and the focus label; the camera's focus mode is not
				// changed.
				if (focusText.getText().toString().equals(
						getString(R.string.auto_focus))) {
					autoFocusOnButton.setVisibility(View.INVISIBLE);
					autoFocusOffButton.setVisibility(View.VISIBLE);
					focusText.setText(R.string.custom_focus);
					cropEnabled = true;
				} else if (focusText.getText().toString().equals(
						getString(R.string.custom_focus))) {
					autoFocusOnButton.setVisibility(View.VISIBLE);
					autoFocusOffButton.setVisibility(View.INVISIBLE);
					focusText.setText(R.string.auto_focus);
					cropEnabled = false;
				}
				break;
		}
		// The key is still passed to super, so default handling such as back still runs.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * onStart()
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		recognizing = false;
		// The first periodic autofocus run is scheduled three seconds after each start.
		handler.postDelayed(autoFocusTask, 3000L);

	}

	/**
	 * onStop
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Sensor fields are unregistered and nulled and the bitmap is recycled. finish then ends
		// the activity, so it is never resumed from the background.
		if (sensorListener != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		sensorManager = null;
		sensorListener = null;

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		finish();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (camera != null) {
			try {
				Camera.Parameters p = camera.getParameters();
				p.setPictureFormat(ImageFormat.JPEG);
				// The preview and picture sizes come from the intent without being checked against
				// the supported sizes, so setParameters may throw a RuntimeException, which releases
				// the camera as a failed preview does.
				p.setPreviewSize(previewWidth, previewHeight);
				p.setPictureSize(pictureWidth, pictureHeight);
				camera.setParameters(p);
				camera.setPreviewDisplay(holder);
				camera.startPreview();
				// focusModes is stored only after the preview has started without error.
				focusModes = p.getSupportedFocusModes();
			} catch (IOException | RuntimeException e) {
				// On failure the camera is released and nulled, so later calls see no camera and
				// skip camera work.
				if (camera != null) {
					camera.release();
					camera = null;
				}
				e.printStackTrace();
			}

		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("CameraActivity", "surfaceCreated");
		//Picture button.
		takePhotoButton.setEnabled(true);
		if (camera == null) {
			// Camera.open() opens the first back-facing camera, and only when none is held, so a
			// re-created surface keeps the current one.
			camera = Camera.open();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("CameraActivity", "surfaceDestroyed");
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Losing the surface ends the activity after the camera is released.
		finish();
	}

}
