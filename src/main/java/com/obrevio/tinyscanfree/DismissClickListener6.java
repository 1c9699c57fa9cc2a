/*
 * On click it closes its dialog and stops there, with the button index left unread by onClick.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener6 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener6(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
