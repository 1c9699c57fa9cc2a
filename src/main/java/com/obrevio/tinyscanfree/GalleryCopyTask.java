package com.obrevio.tinyscanfree;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Message;

import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Copies each listed file into DCIM/TinyScan on external storage, then notifies the activity's
 * handler.
 */
class GalleryCopyTask  implements Runnable {
    final ExportHandler this$1;
    final ArrayList files_path;
    GalleryCopyTask(ExportHandler paramActivity_selectListPhotos$31, ArrayList list_path) {
      this.this$1 = paramActivity_selectListPhotos$31;
      this.files_path = list_path;
    }
    @Override
    public void run() {
      boolean failed = false;
      for (int i = 0; i < files_path.size(); i++) {
        File file = new File(((File) files_path.get(i)).getPath());
        // Folder checked per file; mkdirs result is not checked.
        File new_file = new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/TinyScan");
        if (!new_file.exists()) {
          new_file.mkdirs();
        }
        File f_path = new File(new_file.getPath() + "/"+file.getName());
        try {
          this.this$1.activity.copy(file, f_path);
        } catch (IOException exception) {
          exception.printStackTrace();
          failed = true;
          continue;
        }

        MediaScannerConnection.scanFile(this.this$1.activity.mActivity,
                new String[]{f_path.getAbsolutePath()},
                null,
                null);
      }

      // what = 10 ("saved") is sent once after all files, also for an empty list; after a failed
      // copy the failure toast shows and 6 only closes the progress dialog.
      if (failed) {
        this.this$1.activity.showToast(this.this$1.activity.getResources().getString(R.string.failedmsg));
      }
      Message message = new Message();
      message.what = failed ? 6 : 10;
      this.this$1.activity.handler.sendMessage(message);
    }
  }
