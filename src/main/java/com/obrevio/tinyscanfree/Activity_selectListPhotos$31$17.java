package com.obrevio.tinyscanfree;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Copies each listed file into DCIM/TinyScan on external storage, then notifies the activity's
 * handler.
 */
class Activity_selectListPhotos$31$17  implements Runnable {
    final ExportHandler this$1;
    final ArrayList files_path;
    Activity_selectListPhotos$31$17(ExportHandler paramActivity_selectListPhotos$31, ArrayList list_path) {
      this.this$1 = paramActivity_selectListPhotos$31;
      this.files_path = list_path;
    }
    @Override
    public void run() {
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
        }

        MediaScannerConnection.scanFile(this.this$1.activity.mActivity,
                new String[]{f_path.getAbsolutePath()},
                null,
                null);
      }

      // what = 10 is sent once after all files, even if copies failed or the list was empty.
      Message message = new Message();
      message.what = 10;
      this.this$1.activity.handler.sendMessage(message);
    }
  }
