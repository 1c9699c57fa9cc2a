/*
 * Closes the dialog it is attached to on click; the button index passed in makes no difference.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener11 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener11(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
