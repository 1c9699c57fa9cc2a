package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class JpgShowKeyboardTask extends TimerTask {
    final ExportHandler this$1;
    final AlertDialog mDialog ;
    JpgShowKeyboardTask(ExportHandler paramActivity_selectListPhotos$31, AlertDialog mDialog) {
      this.this$1 = paramActivity_selectListPhotos$31;
      this.mDialog = mDialog;
    }

    /**
     * Runs on the Timer's thread, not the UI thread; toggling opens the keyboard only if it was
     * hidden.
     */
    public void run() {
      InputMethodManager inputMethodManager =
              (InputMethodManager) mDialog.getContext().getSystemService("input_method");
      inputMethodManager.toggleSoftInput(0, 2);
    }
  }
