/*
 * Copies each file in the list into a TinyScan folder under the external storage DCIM directory,
 * keeping its name, and asks the media scanner to index each copy so it shows in the gallery. A
 * failed copy is skipped but remembered, and at the end one message to the activity's handler
 * reports the outcome.
 */
package com.obrevio.tinyscanfree;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Message;

import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class GalleryCopyTask  implements Runnable {
    final ExportHandler handler;
    /**
     * Raw list; every element is cast to File, so any other element type throws
     * ClassCastException.
     */
    final ArrayList files_path;
    GalleryCopyTask(ExportHandler handler, ArrayList list_path) {
      this.handler = handler;
      this.files_path = list_path;
    }
    @Override
    public void run() {
      boolean failed = false;
      for (int i = 0; i < files_path.size(); i++) {
        File file = new File(((File) files_path.get(i)).getPath());
        File new_file = new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/TinyScan");
        if (!new_file.exists()) {
          new_file.mkdirs();
        }
        // Keeps the source name, e.g. /any/folder/scan_1.jpg is copied to <external
        // storage>/DCIM/TinyScan/scan_1.jpg.
        File f_path = new File(new_file.getPath() + "/"+file.getName());
        try {
          this.handler.activity.copy(file, f_path);
        } catch (IOException exception) {
          exception.printStackTrace();
          failed = true;
          // Skips the media scan for a file that was not copied; the loop goes on with the next
          // file.
          continue;
        }

        // Null MIME types let the scanner infer the type from the extension; the null callback
        // means no completion is awaited.
        MediaScannerConnection.scanFile(this.handler.activity.mActivity,
                new String[]{f_path.getAbsolutePath()},
                null,
                null);
      }

      // what = 10 ("saved") is sent once after all files, also for an empty list; after a failed
      // copy the failure toast shows and 6 only closes the progress dialog.
      if (failed) {
        this.handler.activity.showToast(this.handler.activity.getResources().getString(R.string.failedmsg));
      }
      Message message = new Message();
      message.what = failed ? 6 : 10;
      this.handler.activity.handler.sendMessage(message);
    }
  }
