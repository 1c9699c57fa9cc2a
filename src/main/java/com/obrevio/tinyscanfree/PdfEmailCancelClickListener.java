package com.obrevio.tinyscanfree;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class PdfEmailCancelClickListener implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    PdfEmailCancelClickListener(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      InputMethodManager inputMethodManager =
              (InputMethodManager) ((Dialog) paramDialogInterface).getContext().getSystemService("input_method");
      // Hidden from the dialog's window, not toggled: a toggle opens a hidden keyboard. Context
      // comes from the dialog, so this runs before dismissing.
      inputMethodManager.hideSoftInputFromWindow(((Dialog) paramDialogInterface).getWindow().getDecorView().getWindowToken(), 0);
      paramDialogInterface.dismiss();
    }
  }
