package com.obrevio.tinyscanfree;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Gives the content uri other apps read an exported file through. Throws IllegalArgumentException
 * for a file outside the provider's paths.
 */
public class PdfGenerator {

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, Const.getEmailFileProviderAuthority(context), file);
    }
}
