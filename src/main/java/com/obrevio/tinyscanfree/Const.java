package com.obrevio.tinyscanfree;

import android.content.Context;
import android.os.Environment;

/**
 * Values the share path needs: the FileProvider authority declared in the manifest (paths in
 * res/xml/file_paths.xml) and whether external storage can be written.
 */
public class Const {

    public static String getEmailFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static boolean isSDCardExist(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
