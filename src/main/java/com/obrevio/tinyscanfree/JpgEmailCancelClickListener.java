package com.obrevio.tinyscanfree;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class JpgEmailCancelClickListener implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    JpgEmailCancelClickListener(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      InputMethodManager imm = (InputMethodManager) ((Dialog) paramDialogInterface).getContext()
              .getSystemService("input_method");
      // The keyboard is hidden from the dialog's window (a toggle would open it when it is
      // already hidden). Runs before dismiss.
      imm.hideSoftInputFromWindow(((Dialog) paramDialogInterface).getWindow().getDecorView().getWindowToken(), 0);
      paramDialogInterface.dismiss();
    }
  }
