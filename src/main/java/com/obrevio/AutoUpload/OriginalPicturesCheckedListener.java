/*
 * Mirrors the original-pictures switch into preferences: every checked change commits the new
 * state under "is_save_original_pictures" through the activity's shared editor, so the stored flag
 * follows each toggle.
 */
package com.obrevio.AutoUpload;

import android.widget.CompoundButton;

class OriginalPicturesCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final Backup_Detail_Actiivty activity;

    OriginalPicturesCheckedListener(Backup_Detail_Actiivty activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            activity.editor.putBoolean("is_save_original_pictures", true);
            activity.editor.commit();
        } else {
            activity.editor.putBoolean("is_save_original_pictures", false);
            activity.editor.commit();
        }
    }
}
