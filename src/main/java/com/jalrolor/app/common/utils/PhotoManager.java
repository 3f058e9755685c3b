/*
 * Loads avatar and preview bitmaps into ImageViews through one process-wide instance. showPhoto
 * first asks cancelPotentialLoad whether the view's current task, found through the drawable it
 * holds, already loads the same photoId. If not, it shows a hit from the soft-reference cache, or
 * installs an AsyncBitmapDrawable with the default bitmap and starts a BitmapLoadTask. Tasks are
 * kept in per-token lists in taskTokenMap, maintained by addTask, removeTask, prepareToken and
 * cancelTasks. init must run first, because the default bitmaps are static fields that stay null
 * until it does. Photo strings have the form "path|photoId", built by buildCacheKey and split by
 * parsePreviewFile and extractPhotoId.
 */
package com.jalrolor.app.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.StatusNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 头像图片管理类：以photoId为键，用SoftReference在内存中缓存Bitmap，
 * 并按token管理异步加载任务；token数量达到上限时，取消最旧token的全部任务。
 */
public class PhotoManager {

	private static final String TAG = "PhotoManagerUtils";

	private static PhotoManager INSTANCE = new PhotoManager();
	private static float DEFAULT_SIZE = 70*2f;
	private float bitmapSize = DEFAULT_SIZE;

	/**
	 * Typed as HashMap but built as an insertion-ordered LinkedHashMap, so re-inserting a hit
	 * moves it to the end. The 50 is only an initial capacity; nothing here bounds the size. Soft
	 * values can be cleared by the collector while their keys remain.
	 */
	private static final HashMap<String, SoftReference<Bitmap>> bitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>(50);

	static HashSet<String> pendingTokens = new HashSet<String>();

	private Context context;

	private Resources resources;

	public static Bitmap defaultPreviewBitmap;

	/**
	 * Set once by init and returned by getDefaultBitmap for every preview type.
	 */
	public static Bitmap defaultAvatarBitmap;

	/**
	 * Eldest-inserted tokens are evicted by TaskTokenMap, which cancels their tasks first.
	 */
	private LinkedHashMap<String, LinkedList<AvatarTask>> taskTokenMap = new TaskTokenMap(this, 20);

	private PhotoManager() {

	}

	/**
	 * The type argument is not read; the key is photoId alone. A null photoId returns null without
	 * taking the lock.
	 */
	public static Bitmap getCachedBitmap(String photoId, PreviewType type) {
		if (photoId == null)
			return null;
		synchronized (bitmapCache) {
			Bitmap cachedBitmap = null;
			SoftReference<Bitmap> softReference = bitmapCache.get(photoId);
			if (softReference == null)
				return null;

			// Removing and then re-putting on a hit moves the entry to the newest position. When
			// the soft reference has already been cleared, the entry is simply dropped.
			bitmapCache.remove(photoId);
			cachedBitmap = softReference.get();
			if (cachedBitmap != null) {
				bitmapCache.put(photoId, softReference);
				Logger.warn(TAG, "get bitmap from BitmapCache for photoId " + photoId);
				return cachedBitmap;
			}
		}
		return null;
	}

	/**
	 * Either drawable class carries a weak reference to its task. Any other drawable, a null view,
	 * or a collected task gives null.
	 */
	public static AvatarTask getAvatarTask(ImageView photoImage) {
		if (photoImage != null) {
			final Drawable drawable = photoImage.getDrawable();
			if (drawable == null)
				return null;
			if (drawable instanceof PlaceholderDrawable) {
				final PlaceholderDrawable placeholderDrawable = (PlaceholderDrawable) drawable;
				return placeholderDrawable.getTask();
			} else if (drawable instanceof AsyncBitmapDrawable) {
				final AsyncBitmapDrawable asyncBitmapDrawable = (AsyncBitmapDrawable) drawable;
				return asyncBitmapDrawable.getTask();
			}
		}
		return null;
	}

	/**
	 * 从"文件路径|photoId"形式的字符串中取出文件
	 * 
	 * @param previewType
	 * @param photoId
	 * @return
	 */
	public static File parsePreviewFile(PreviewType previewType, String photoId) {
		File file = null;
		// Keeps the text before the first '|' as the path: "/x/a.png|42" gives File "/x/a.png",
		// and a string with no '|' becomes the whole path.
		switch (previewType) {
		case MYPREVIEW:
		case ROSTER_ORG_AVATOR:
			String[] filePhotoIds = photoId.split("\\|");
			file = new File(filePhotoIds[0]);
			break;
		case PREVIEW:
			String[] orgPhotoIds = photoId.split("\\|");
			file = new File(orgPhotoIds[0]);
			break;

		}
		return file;
	}

	/**
	 * Note the argument order: fileId "42" and filePath "/x/a.png" give "/x/a.png|42".
	 */
	public static String buildCacheKey(String fileId, String filePath) {
		StringBuilder cacheKey = new StringBuilder(filePath);
		cacheKey.append("|").append(fileId);
		return cacheKey.toString();
	}

	/**
	 * IO errors are printed, not thrown, and a partly written destFile is deleted; the input stream
	 * is left open for the caller.
	 */
	public static void copyToFile(InputStream inputStream, File destFile) {
		FileOutputStream out = null;
		try {
			// Copies in 4096-byte chunks until read returns -1. Only n bytes of each read are
			// written, since the last chunk is usually partial.
			byte[] buffer = new byte[4096];
			int n = 0;
			out = new FileOutputStream(destFile);
			while (-1 != (n = inputStream.read(buffer))) {
				out.write(buffer, 0, n);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			destFile.delete();
		} finally {
			HttpUtils.close(out);
		}
	}

	/**
	 * 先为ImageView设置显示默认图片的AsyncBitmapDrawable，再执行加载任务
	 * 
	 * @param token
	 * @param view
	 * @param photoId
	 * @param previewType
	 * @param photoData
	 * @param isUserRequested
	 */
	private void startLoading(String token, ImageView view, String photoId, PreviewType previewType, byte[] photoData, boolean isUserRequested) {
		Logger.warn(TAG, "step 1 set default bitmap");
		BitmapLoadTask task = new BitmapLoadTask(this, view, token, photoId, previewType, photoData, isUserRequested);
		// 显示默认的图片
		final AsyncBitmapDrawable downloadedDrawable = new AsyncBitmapDrawable(this, task, previewType);
		if (view != null) {
			view.setImageDrawable(downloadedDrawable);
		}
		// Runs only after the drawable is on the view, so a later showPhoto for the same view
		// already finds this task through getAvatarTask. With a null view the task still runs.
		task.execute();
	}

	/**
	 * 
	 * @param path
	 * @param bitmap
	 * @return
	 */
	public static boolean saveBitmap(File path, Bitmap bitmap) {
		// Any old file is deleted first, then the bitmap is written as PNG. The result is whatever
		// compress returns, or false when the file can't be opened.
		if (path.exists()) {
			path.delete();
		}
		boolean isSuccess = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return isSuccess;
		}
		HttpUtils.close(fos);
		return isSuccess;
	}

	/**
	 * 以photoId为键值，从本地缓存中移除对应的Bitmap对象；
	 * 
	 * @param photoId
	 * @return
	 */
	public static boolean removeCachedBitmap(String photoId) {
		// Returns true whether or not photoId was cached.
		bitmapCache.remove(photoId);
		return true;
	}

	/**
	 * 一个View，ImageView对象，他可能现在缓存图片，如果是一个正在执行的异步线程，那么停止
	 *
	 * @param imageUrl
	 *          The URL of the image that will be loaded into the ImageView.
	 * @param photoImage
	 *          ImageView that will be tested.
	 * @return False if the ImageView already has an task running for the same
	 *         URL.
	 */
	public static boolean cancelPotentialLoad(String imageUrl, ImageView photoImage) {
		final AvatarTask avatarTask = getAvatarTask(photoImage);

		if (avatarTask != null) {
			final String retrievingUrl = avatarTask.photoId;

			// Matching is by photoId string equality. A different id cancels the running task and
			// lets the caller load the new one.
			if (!imageUrl.equals(retrievingUrl)) {
				Logger.warn(TAG, "cancel existed unfinished AvatorAsyncTask for photoId " + imageUrl);
				// The same URL is not being loaded, so cancel the running task.
				avatarTask.cancel(true);
			} else {
				// The same URL is already being loaded.
				return false;
			}
		}

		// No task associated with the ImageView, or an existing task was
		// cancelled.
		return true;
	}
	/**
	 * 从"文件路径|photoId"形式的字符串中抽取photoId；
	 * 
	 * @param type
	 * @param photoString
	 * @return
	 */
	public static String extractPhotoId(PreviewType type, String photoString) {
		String photoId = null;
		switch (type) {
		case MYPREVIEW:
		case ROSTER_ORG_AVATOR:
		case PREVIEW:
			// Takes the text after the first '|': "/x/a.png|42" gives "42". A string with no '|'
			// makes index 1 out of range, so it throws ArrayIndexOutOfBoundsException.
			String[] orgPhotoIds = photoString.split("\\|");
			photoId = orgPhotoIds[1];
			break;
		}
		return photoId;
	}

	public static PhotoManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Every switch branch is empty, so the result is srcBitmap unchanged, or null for null input;
	 * only its size is logged.
	 */
	Bitmap checkBitmap(Bitmap srcBitmap, PreviewType previewType) {
		if (srcBitmap == null) {
			return null;
		}
		Logger.warn(TAG, "srcBitmap getWidth " + srcBitmap.getWidth() + " getHeight " + srcBitmap.getHeight());

		switch (previewType) {
		case MYPREVIEW:
			break;
		case PREVIEW:
		case ROSTER_ORG_AVATOR:
			break;
		default:
		}
		return srcBitmap;
	}

	/**
	 * Every case falls through to default, so each type gets defaultAvatarBitmap;
	 * defaultPreviewBitmap is never returned here.
	 */
	public Bitmap getDefaultBitmap(PreviewType previewType) {
		switch (previewType) {
		case MYPREVIEW:

		case ROSTER_ORG_AVATOR:

		case PREVIEW:
		default:
			return defaultAvatarBitmap;

		}
	}

	/**
	 * Returns null for a missing file, an undecodable stream, or out-of-memory. The stream is
	 * passed to HttpUtils.close in every case.
	 */
	public Bitmap decodeFile(File file, PreviewType previewType) {
		Bitmap b = null, bmBitmap = null;
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				bmBitmap = BitmapFactory.decodeStream(fis, null, null);
				b = checkBitmap(bmBitmap, previewType);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return null;
			} finally {
				HttpUtils.close(fis);
			}
		}
		return b;
	}

	/**
	 * Decodes downloaded bytes, writes them to file as PNG, and returns the bitmap. Null bytes
	 * return null and leave file untouched.
	 */
	public Bitmap decodeAndSave(File file, byte[] fileBytes, PreviewType previewType) {
		Bitmap b = null, bmBitmap = null;
		if (fileBytes != null) {
			try {
				bmBitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
				// Saved before checkBitmap; a null decode result is not saved, so the old file stays.
				if (bmBitmap != null)
					saveBitmap(file, bmBitmap);
				b = checkBitmap(bmBitmap, previewType);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return null;
			}
		}
		return b;
	}

	public void clearCache() {
		bitmapCache.clear();
	}

	/**
	 * Only the first call takes effect, because later calls find context already set, so the
	 * default bitmaps are decoded once.
	 */
	public void init(Context context) {
		if (this.context == null) {
			this.context = context;
			resources = context.getResources();
			defaultAvatarBitmap = checkBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_vcf_default_frame_normal), PreviewType.MYPREVIEW);
			defaultPreviewBitmap = checkBitmap(BitmapFactory.decodeResource(resources, R.drawable.bt_addgroup_bg), PreviewType.MYPREVIEW);
		}
	}

	/**
	 * Same as showPhoto with isUserRequested false.
	 */
	public void displayPhoto(String tokenId, ImageView view, String photoId, byte[] photoData, PreviewType previewType) {
		showPhoto(tokenId, view, photoId, photoData, previewType, false);
	}


	/**
	 * 显示photoId对应的图片：如果ImageView上已有加载同一photoId的任务，直接返回；
	 * 否则取消旧任务，缓存中有图片则直接显示并通知状态，没有则生成一个异步任务加载。
	 * 这个方法一般在UI线程中执行
	 * 
	 * @param tokenId
	 * @param view
	 * @param photoId
	 * @param photoData
	 * @param previewType
	 * @param isUserRequested
	 */
	public void showPhoto(String tokenId, ImageView view, String photoId, byte[] photoData, PreviewType previewType, boolean isUserRequested) {
		// 读取cache，如果canceled，那么直接返回
		if (!cancelPotentialLoad(photoId, view))
			return;
		Bitmap bitmap = getCachedBitmap(photoId, previewType);
		// A cache hit with a null view still goes to startLoading, which then runs the task
		// without a view.
		if (bitmap != null && view != null) {
			view.setImageBitmap(bitmap);
			// mark progressbar done
			Bundle keyValuePairs = new Bundle();
			keyValuePairs.putBoolean("status", true);
			keyValuePairs.putString("message", "get Bitmap fromcache");
			keyValuePairs.putString("extra_photoid", photoId);
			// extra_type carries the PreviewType label, e.g. "PreviewVcfType" for PREVIEW.
			keyValuePairs.putString("extra_type", previewType.toString());
			StatusNotifier.getInstance().notifyStatus(keyValuePairs);
		} else {
			startLoading(tokenId, view, photoId, previewType, photoData, isUserRequested);
		}
	}

	/**
	 * Unknown tokens are ignored. LinkedList.remove drops the first equal task and returns false
	 * when there is none.
	 */
	void removeTask(String tokenId, AvatarTask task) {
		if (taskTokenMap.containsKey(tokenId)) {
			if (taskTokenMap.get(tokenId).remove(task)) {
				Logger.warn(TAG, "Ok:remove a task with token " + tokenId + " id is " + task.photoId);
			} else {
				Logger.warn(TAG, "Failed:remove a task with token " + tokenId + " id is " + task.photoId);
			}
		}
	}

	/**
	 * bitmap为null时从缓存中移除photoId对应的项，否则放入缓存
	 * 
	 * @param photoId
	 * @param type
	 * @param bitmap
	 */
	public void addToCache(String photoId, PreviewType type, Bitmap bitmap) {
		// Only the non-null branch takes the lock. An OutOfMemoryError while storing empties the
		// whole cache. The type argument is not read.
		if (bitmap != null) {
			synchronized (bitmapCache) {
				try {
					bitmapCache.put(photoId, new SoftReference<Bitmap>(bitmap));
					Logger.warn(TAG, "final step add bitmap to BitmapCache for photoId " + photoId);
				} catch (OutOfMemoryError e) {
					clearCache();
				}
			}
		} else {
			bitmapCache.remove(photoId);
			Logger.warn(TAG, " remove bitmap from BitmapCache for photoId " + photoId);
		}
	}

	public Bitmap getDefaultAvatar() {
		return defaultAvatarBitmap;
	}

	/**
	 * An existing token has its tasks cancelled and its list emptied, but it keeps its place in
	 * insertion order. A new token gets an empty list, and this insert can evict the eldest token.
	 */
	public void prepareToken(String tokenId) {
		if (taskTokenMap.containsKey(tokenId)) {
			cancelTasks(tokenId);
		} else {
			taskTokenMap.put(tokenId, new LinkedList<AvatarTask>());
		}
	}

	/**
	 * An unknown token is first given an empty list; the recursive call then takes the first
	 * branch, so it recurses at most once.
	 */
	void addTask(String tokenId, AvatarTask task) {
		if (taskTokenMap.containsKey(tokenId)) {
			if (taskTokenMap.get(tokenId).add(task)) {
				Logger.warn(TAG, "Ok:add a task with token " + tokenId + " id is " + task.photoId);
			} else {
				Logger.warn(TAG, "Failed:add a task with token " + tokenId + " id is " + task.photoId);
			}
		} else {
			Logger.warn(TAG, "add a new token " + tokenId + " in mAsyncTaskTokenMap ");
			taskTokenMap.put(tokenId, new LinkedList<AvatarTask>());
			addTask(tokenId, task);
		}
	}

	/**
	 * Unlike prepareToken, this drops the token's entry after cancelling; unknown tokens are
	 * ignored.
	 */
	public void cancelAndRemoveToken(String tokenId) {
		if (taskTokenMap.containsKey(tokenId)) {
			// cancel
			cancelTasks(tokenId);
			// remove
			taskTokenMap.remove(tokenId);
		}
	}

	/**
	 * 取消tokenId下的全部任务并清空其任务列表
	 * 
	 * @param tokenId
	 */
	void cancelTasks(String tokenId) {
		Logger.warn(TAG, "cancel():cancel all tasks with token " + tokenId);
		if (taskTokenMap.containsKey(tokenId)) {
			LinkedList<AvatarTask> tasks = taskTokenMap.get(tokenId);
			// The entry itself stays in the map. cancelAndRemoveToken removes it afterwards, and
			// TaskTokenMap drops it by returning true.
			for (AvatarTask task : tasks) {
				Logger.warn(TAG, "cancel():cancel task with no is " + task.photoId);
				task.cancel(true);
			}
			int size = tasks.size();
			if (size > 0) {
				tasks.clear();
				Logger.warn(TAG, "cancel():has canceled " + size + " task");
			} else {
				Logger.warn(TAG, "cancel():has no tasks to cancel for token " + tokenId);
			}
		}
	}
}
