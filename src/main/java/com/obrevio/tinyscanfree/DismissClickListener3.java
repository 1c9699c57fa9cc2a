/*
 * A click only closes the dialog; the which argument is ignored and no export work is started.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener3(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
