package com.dorritro.scanpdf.main;

import android.content.Context;

/**
 * Resolves resources by name at run time, in the package of the given context.
 */
public class FindViewID {

    public static int getIdLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int findViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
