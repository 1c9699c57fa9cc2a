package com.obrevio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. NameMaps keeps the name a user typed (showname) for a document folder whose
 * name on disk had to be changed (realname); PicturePath tells the filter service where the
 * processed copy of a picture (startpath) goes (endpath).
 */
public class MyDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "tinyscan.db";
	private static final int DB_VERSION = 1;
	private static MyDbHelper helper;
	private final Context context;

	private MyDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * One helper for the application.
	 */
	public static synchronized MyDbHelper getHelper(Context context) {
		if (helper == null || helper.context != context.getApplicationContext()) {
			helper = new MyDbHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE NameMaps (id INTEGER PRIMARY KEY AUTOINCREMENT, realname TEXT, showname TEXT)");
		db.execSQL("CREATE TABLE PicturePath (id INTEGER PRIMARY KEY AUTOINCREMENT, startpath TEXT, endpath TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
