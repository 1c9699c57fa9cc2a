/*
 * A timer task that flips the soft keyboard's visibility through the dialog's context: the
 * keyboard opens when hidden and closes when shown, so running it twice undoes itself.
 */
package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class JpgShowKeyboardTask extends TimerTask {
    final ExportHandler handler;
    final AlertDialog mDialog ;
    JpgShowKeyboardTask(ExportHandler handler, AlertDialog mDialog) {
      this.handler = handler;
      this.mDialog = mDialog;
    }

    public void run() {
      InputMethodManager inputMethodManager =
              (InputMethodManager) mDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }
