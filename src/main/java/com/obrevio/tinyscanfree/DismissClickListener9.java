/*
 * A click just dismisses the dialog; onClick reads no button index and starts no other action.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener9 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener9(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
