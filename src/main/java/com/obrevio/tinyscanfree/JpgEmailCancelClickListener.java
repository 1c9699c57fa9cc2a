package com.obrevio.tinyscanfree;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class JpgEmailCancelClickListener implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    JpgEmailCancelClickListener(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      InputMethodManager imm = (InputMethodManager) ((Dialog) dialog).getContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      // The keyboard is hidden from the dialog's window (a toggle would open it when it is
      // already hidden). Runs before dismiss.
      imm.hideSoftInputFromWindow(((Dialog) dialog).getWindow().getDecorView().getWindowToken(), 0);
      dialog.dismiss();
    }
  }
