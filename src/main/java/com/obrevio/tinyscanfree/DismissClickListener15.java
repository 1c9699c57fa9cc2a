/*
 * On click the dialog is dismissed and nothing else happens, whatever the button index passed to
 * onClick.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener15 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener15(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
