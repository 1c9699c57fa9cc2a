package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;

/**
 * The camera screen: the picture is taken by the system camera into the document's folder (the
 * save path) and handed to Activity_Detect as a gallery pick is. A cancelled capture adds
 * nothing.
 */
public class Activity_CameraPreview extends BaseActivity {
    private static final int TAKE_PICTURE = 1;
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preview);
        if (!mapp.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        File folder = new File(mapp.getSavePath());
        folder.mkdirs();
        // Hidden, so the page screen doesn't list it; Activity_Detect moves it to the page's
        // ".original_" copy.
        picture = new File(folder, ".camera.jpg");
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picture));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) {
            return;
        }
        if (resultCode == RESULT_OK && picture.length() > 0) {
            mapp.setPhotoUri(Uri.fromFile(picture));
            mapp.setPhotopath(picture.getPath());
            mapp.setPhotofrom(true);
            mapp.setIs_editphoto_clipping(false);
            startActivity(new Intent(this, Activity_Detect.class));
        } else {
            picture.delete();
        }
        finish();
    }
}
