/*
 * Queues picture-filter jobs from start requests and runs them one after another on a single
 * background thread. Each job is decoded from its source file, resized and turned by getRightSize
 * unless its flag is true, and passed through the GPU filter chosen by its type. It is then saved
 * as JPEG to the destination that getName finds in the PicturePath table, and its row is deleted.
 * onStart appends to three index-aligned lists and the worker pops their heads, both under the
 * service's lock. onCreate opens the database and sets context and mapp, which the worker uses.
 */
package com.obrevio.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.obrevio.db.MyDbHelper;
import com.obrevio.tinyscanfree.MyApplication;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;

import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper;

public class MyService extends Service {
	/**
	 * Parallel queues: index i of startpath, type and flag describe one job, and index 0 is the
	 * job the worker is on.
	 */
	ArrayList<String> startpath = new ArrayList<String>();
	ArrayList<String> endpath = new ArrayList<String>();
	ArrayList<Integer> type = new ArrayList<Integer>();
	ArrayList<Boolean> flag = new ArrayList<Boolean>();
	Context context;
	MyApplication mapp;
	public static final String ACTION = "com.obrevio.com.obrevio.tools.MyService";
	/**
	 * Static, so it is shared by every instance. While true, onStart only appends to the queues
	 * and starts no second worker. onStart sets it before it starts the worker, and the worker
	 * clears it when it finds the queues empty, both under the service's lock.
	 */
	public static boolean isRunning = false;
	// worker thread that processes the queued pictures
	Thread mThread;

	/**
	 * The helper and writable database are opened once in onCreate and shared by the worker's
	 * delete and by getName's query.
	 */
	private MyDbHelper mDbHelper;
	private SQLiteDatabase db;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		// The worker reads context, mapp and db, so these must be set before onStart runs.
		mDbHelper = MyDbHelper.getHelper(MyService.this);
		db = mDbHelper.getWritableDatabase();
		context = this;
		mapp= MyApplication.getApplication(this);
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		// Clearing the flag lets the next onStart start a fresh worker.
		isRunning = false;
		super.onDestroy();
	}

	@Override
	public synchronized void onStart(Intent intent, int startId) {
		try {
			Bundle bd = intent.getExtras();
			// "type" picks the filter, "startpath" is the source file and "flag" true skips
			// getRightSize; a null intent or extras throws here, the catch swallows it, and
			// nothing is queued.
			int filterType = bd.getInt("type");
			String path = bd.getString("startpath");
			boolean isSmall = bd.getBoolean("flag");
			type.add(filterType);
			startpath.add(path);
			flag.add(isSmall);
			// Only a start made while idle creates a thread; later starts just append, and the
			// running worker sees them because it rereads the lists each pass.
			if (!isRunning) {
				isRunning = true;
				mThread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (startpath != null && !startpath.isEmpty()) {
							if (mThread != null && !mThread.isInterrupted()) { // is not interrupted
								Bitmap mBitmap = null;
								try {
									// decodeFile gives null for an unreadable or non-image file;
									// such a job is not saved but is still deleted and popped, so
									// it cannot block the queue.
									mBitmap = BitmapFactory.decodeFile(startpath.get(0));
								} catch (Exception e) {
									e.printStackTrace();
								}

								if (mBitmap != null) {
									if (!flag.get(0)) {
										mBitmap = getRightSize(mBitmap);
									}

									// Types other than 1, 2 and 4 are saved without a filter,
									// after any resizing.
									if (type.get(0) == 1) {
										mBitmap = GPUImageWrapper.processFastDocument(context,
												GPUImageWrapper.eBlurSize.BLURSIZE_BASE, mBitmap);
									} else if (type.get(0) == 2) {
										mBitmap = GPUImageWrapper.processFastAdaptiveThreshold(context,
												GPUImageWrapper.eBlurSize.BLURSIZE_BASE, mBitmap);
									} else if (type.get(0) == 4) {
										mBitmap = GPUImageWrapper.processGrayscale(context, mBitmap);
									}
									// save reads startpath.get(0) itself, so it must run before
									// the head is removed.
									save(mBitmap);

								}

								// The row goes whether or not save succeeded; getName has already
								// read it inside save.
								db.delete("PicturePath", "startpath = ?", new String[] { startpath.get(0) });
								synchronized (MyService.this) {
									startpath.remove(0);
									type.remove(0);
									flag.remove(0);
								}

							}
							// This test shares onStart's lock: either onStart sees isRunning true
							// and the worker then finds the new job, or the worker has cleared the
							// flag and onStart starts a new thread.
							synchronized (MyService.this) {
								if (startpath.isEmpty()) {
									isRunning = false;
									return;
								}
							}
						}
					}
				});
				mThread.start();
			}
		} catch (Exception e) {
		}
		super.onStart(intent, startId);
	}

	/**
	 * Writes over the destination that getName gives for the head job; with no matching row that
	 * is the source file itself.
	 */
	public void save(Bitmap bmp) {
		if (ExistSDCard()) {
			String filename = getName(startpath.get(0));
			File file = new File(filename);
			File temp = new File(filename + ".tmp");
			OutputStream outStream = null;
			try {
				outStream = new BufferedOutputStream(new FileOutputStream(temp));
				// JPEG at quality 85, written beside the page and put in its place only when whole,
				// so a failed write leaves the page as it was.
				boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 85, outStream);

				outStream.flush();
				outStream.close();
				// compress returning false and a failed rename both take the exception path, which
				// closes the stream and deletes the temp file.
				if (!written || !temp.renameTo(file)) {
					throw new IOException("not written: " + filename);
				}
				// The page screen's thumbnail of the page is stale now.
				mapp.getmMemoryCache().remove("select" + file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (outStream != null) outStream.close();
				} catch (IOException e1) {
				}
				temp.delete();
			}
		} else {
			// save runs on the worker, which has no looper; the toast is shown on the main thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MyService.this, getResources().getString(R.string.sdcardnotready), Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * True only for MEDIA_MOUNTED; a read-only mount counts as not ready.
	 */
	private boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * Caps the pixel count at max, then turns the page. getLargeMemoryClass is in megabytes, and
	 * max = mem * maxperm / 8 in integer arithmetic, no higher than mapp.max. For example, with
	 * max 4,000,000 a 4000x3000 picture (12,000,000 px) gives SF 0.333 and sf 0.577, so the result
	 * is about 2309x1732, close to 4,000,000 px.
	 */
	public Bitmap getRightSize(Bitmap mBitmap) {

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		int mem = am.getLargeMemoryClass();
		int max = mem * mapp.maxperm / 8;
		if (max > mapp.max) {
			max = mapp.max;
		}
		// A bitmap below max is kept as it is; one equal to or above max is scaled.
		if (mBitmap.getWidth() * mBitmap.getHeight() < max) {

		} else {
			// 计算缩放比例
			float SF = (float) max / (mBitmap.getWidth() * mBitmap.getHeight());
			// Area shrinks with the square of the side factor, hence the square root.
			float sf = (float) Math.sqrt(SF);
			Matrix matrix = new Matrix();
			matrix.postScale(sf, sf);
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		}

		// 如果是手机
		if (!mapp.isPad() && mBitmap!= null && mBitmap.getWidth() > mBitmap.getHeight()) {
			Matrix m = new Matrix();
			m.postRotate(90);
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
		}
		// The added half turn needs all three of the application's device checks to hold: isAmazon
		// true, isPad false and isFront false.
		if (mapp.isAmazon() && !mapp.isPad() && !mapp.isFront()) {
			Matrix rM = new Matrix();
			rM.postRotate(180);
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), rM, true);
		}
		return mBitmap;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Takes the newest row (highest id) for this source path and falls back to sp itself when
	 * there is none; the cursor is closed before the return.
	 */
	public String getName(String sp) {
		String[] columns = { "id", "endpath" };
		String[] whereArgs = { sp };
		Cursor cursor = db.query("PicturePath", columns, "startpath = ?", whereArgs, null, null, "id DESC");
		String epath = sp;
		if (cursor.moveToFirst()) {
			int epathindex = cursor.getColumnIndex("endpath");
			epath = cursor.getString(epathindex);
		}

		cursor.close();
		return epath;
	}

	/**
	 * Orders paths by the three characters that end four before the end, e.g. "/d/p012.jpg" gives
	 * "012"; the order is by text, and strings shorter than seven characters throw.
	 */
	Comparator<String> comparator3 = new Comparator<String>() {
		@Override
		public int compare(String s1, String s2) {
			return s1.substring(s1.length() - 7, s1.length() - 4)
					.compareTo(s2.substring(s2.length() - 7, s2.length() - 4));
		}
	};
}
