package com.obrevio.tinyscanfree;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class ZipEmailCancelClickListener implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    ZipEmailCancelClickListener(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      InputMethodManager inputMethodManager =
              (InputMethodManager) this.this$1.activity.context.getSystemService("input_method");
      // Uses the activity's context rather than the dialog's; hides the keyboard from the
      // dialog's window (a toggle would open a hidden one) before the dialog goes away.
      inputMethodManager.hideSoftInputFromWindow(((Dialog) paramDialogInterface).getWindow().getDecorView().getWindowToken(), 0);

      paramDialogInterface.dismiss();
    }
  }
