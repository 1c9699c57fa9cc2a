/*
 * Closes its dialog when clicked and nothing more; the button index passed to onClick is not
 * consulted.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener14 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener14(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
