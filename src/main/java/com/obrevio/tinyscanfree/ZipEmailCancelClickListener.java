package com.obrevio.tinyscanfree;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class ZipEmailCancelClickListener implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    ZipEmailCancelClickListener(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      InputMethodManager inputMethodManager =
              (InputMethodManager) this.handler.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
      // Uses the activity's context rather than the dialog's; hides the keyboard from the
      // dialog's window (a toggle would open a hidden one) before the dialog goes away.
      inputMethodManager.hideSoftInputFromWindow(((Dialog) dialog).getWindow().getDecorView().getWindowToken(), 0);

      dialog.dismiss();
    }
  }
