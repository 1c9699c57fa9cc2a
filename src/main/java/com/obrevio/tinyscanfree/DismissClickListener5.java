/*
 * Clicking simply dismisses the dialog; the button index is ignored and nothing else is run here.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener5 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener5(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
