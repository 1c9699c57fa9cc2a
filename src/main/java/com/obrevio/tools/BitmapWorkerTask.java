package com.obrevio.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.obrevio.tinyscanfree.MyApplication;

import java.lang.ref.WeakReference;

/**
 * Decodes a page thumbnail off the main thread, keeps it in the memory cache under its key and
 * shows it in the image view that still waits for it.
 */
public class BitmapWorkerTask extends AsyncTask<String, Void, BitmapDrawable> {
	private final WeakReference<ImageView> imageViewReference;
	private final Context context;
	private final String cacheKey;
	private String path;
	/**
	 * Set for pages of a batch still being processed: their thumbnail is shown but not cached,
	 * since the file will change.
	 */
	public boolean flag;

	public BitmapWorkerTask(Context context, ImageView imageView, String cacheKey) {
		this.context = context;
		this.imageViewReference = new WeakReference<>(imageView);
		this.cacheKey = cacheKey;
	}

	@Override
	protected BitmapDrawable doInBackground(String... params) {
		path = params[0];
		Bitmap bitmap = BitmapTools.getPhoto2(path, 300, 400);
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		if (!flag) {
			MyApplication.getApplication(context).addBitmapToMemoryCache(cacheKey, drawable);
		}
		return drawable;
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView imageView = imageViewReference.get();
		if (isCancelled() || drawable == null || imageView == null) {
			return;
		}
		if (getBitmapWorkerTask(imageView) == this) {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Cancels the view's task when it loads another path. False when the same path is already
	 * loading, so no second task is needed.
	 */
	public static boolean cancelPotentialWork(String path, ImageView imageView) {
		BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			if (path.equals(task.path)) {
				return false;
			}
			task.cancel(true);
		}
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		Drawable drawable = imageView == null ? null : imageView.getDrawable();
		if (drawable instanceof AsyncDrawable) {
			return ((AsyncDrawable) drawable).taskReference.get();
		}
		return null;
	}

	/**
	 * The placeholder shown while its task runs.
	 */
	public static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> taskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
			super(res, bitmap);
			taskReference = new WeakReference<>(task);
		}
	}
}
