/*
 * Click listener whose onClick ignores the click, so the dialog it holds stays open and nothing in
 * the activity changes.
 */
package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final Activity_selectListPhotos activity;
    final AlertDialog dialog;
    final int index;

    NoopClickListener(Activity_selectListPhotos activity, AlertDialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {

    }
}
