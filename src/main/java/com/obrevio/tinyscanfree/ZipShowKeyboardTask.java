package com.obrevio.tinyscanfree;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * A timer task that toggles the soft keyboard through the activity's context, opening it when
 * hidden and closing it when shown; it holds no dialog reference.
 */
class ZipShowKeyboardTask extends TimerTask {
    final ExportHandler handler;

    ZipShowKeyboardTask(ExportHandler handler) {
      this.handler = handler;
    }

    public void run() {
      InputMethodManager inputMethodManager =
              (InputMethodManager) this.handler.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }
