package com.obrevio.tinyscanfree;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ZipShowKeyboardTask extends TimerTask {
    final ExportHandler this$1;

    ZipShowKeyboardTask(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Runs on a Timer thread; toggles keyboard state using the activity's context instead of a
     * dialog.
     */
    public void run() {
      InputMethodManager inputMethodManager =
              (InputMethodManager) this.this$1.activity.context.getSystemService("input_method");
      inputMethodManager.toggleSoftInput(0, 2);
    }
  }
