package cat.ereza.customactivityoncrash;

import android.content.Context;

import com.dorritro.scanpdf.main.FindViewID;

/**
 * The same name lookups as FindViewID, under the name some screens use.
 */
public class ToolsAll {

    public static int getIdLayout(Context context, String name) {
        return FindViewID.getIdLayout(context, name);
    }

    public static int findViewId(Context context, String name) {
        return FindViewID.findViewId(context, name);
    }
}
