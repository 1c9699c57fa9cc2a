package com.obrevio.tinyscanfree;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class Activity_selectListPhotos$31$14 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    Activity_selectListPhotos$31$14(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      InputMethodManager imm = (InputMethodManager) ((Dialog) paramDialogInterface).getContext()
              .getSystemService("input_method");
      // toggleSoftInput flips the keyboard, so it closes only if open. Hide flag 2 is
      // HIDE_NOT_ALWAYS. Runs before dismiss.
      imm.toggleSoftInput(0, 2);
      paramDialogInterface.dismiss();
    }
  }
