package com.obrevio.tinyscanfree;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class PdfEmailCancelClickListener implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    PdfEmailCancelClickListener(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      InputMethodManager inputMethodManager =
              (InputMethodManager) ((Dialog) dialog).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      // Hidden from the dialog's window, not toggled: a toggle opens a hidden keyboard. Context
      // comes from the dialog, so this runs before dismissing.
      inputMethodManager.hideSoftInputFromWindow(((Dialog) dialog).getWindow().getDecorView().getWindowToken(), 0);
      dialog.dismiss();
    }
  }
