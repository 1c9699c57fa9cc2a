package com.obrevio.tinyscanfree;

import android.os.Handler;
import android.os.Message;
import android.print.PrintManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the files of the current export, read by ExportEmailClickListener for the subject.
 * Incoming messages are ignored.
 */
class ExportHandler extends Handler {
    ArrayList<File> export_file;
    private PrintManager printManager;
    final Activity_selectListPhotos activity;
    ExportHandler(Activity_selectListPhotos activity) {
        this.activity=activity;
    }

    @Override
    public void handleMessage(final Message msg) {

    }
}
