package com.obrevio.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Util {
	/**
	 * The date at the start of a default document name, "Doc yyyy-MM-dd HH.mm.ss".
	 */
	public static final String DOC_DATE_FORMAT = "yyyy-MM-dd";
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * A byte count as B, KB, MB or GB with two decimals.
	 */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}

	/**
	 * A byte count as KB, MB or GB with one decimal, as the page and export sizes show it.
	 */
	public static String FormetFileSize1(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1048576) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}

	/**
	 * The size of a file, or of everything in a folder.
	 */
	public static long getFileSize(File file) throws Exception {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * The estimated size of an export at Medium (1) or Small (2), whose JPEGs are written again
	 * at a lower quality.
	 */
	public static long getFilesizeAbout(long size, int level) {
		if (level == 1) {
			return size / 2;
		} else if (level == 2) {
			return size / 5;
		}
		return size;
	}

	/**
	 * True when the file is a whole PDF: its header and its end-of-file marker are there.
	 */
	public static boolean isOpenPdf(String path) {
		try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
			byte[] head = new byte[5];
			file.readFully(head);
			int tailLength = (int) Math.min(1024, file.length());
			byte[] tail = new byte[tailLength];
			file.seek(file.length() - tailLength);
			file.readFully(tail);
			return new String(head, "ISO-8859-1").equals("%PDF-") && new String(tail, "ISO-8859-1").contains("%%EOF");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Deletes a folder and everything in it.
	 */
	public static void rmdir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				rmdir(file);
			}
		}
		dir.delete();
	}

	/**
	 * True when the text starts with a date as default document names hold it.
	 */
	public static boolean stringToDate(String text) {
		SimpleDateFormat format = new SimpleDateFormat(DOC_DATE_FORMAT, Locale.US);
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	public static String dateToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
	}

	public static String getDateTostr1(Date date) {
		return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(date);
	}

	/**
	 * Free bytes on external storage.
	 */
	public static long getAvailableExternalMemorySize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
