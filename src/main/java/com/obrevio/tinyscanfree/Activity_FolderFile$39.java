/*
 * Video-load callback whose failure handler is empty, so a failed load passes silently.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.tools.Utils;

class Activity_FolderFile$39 implements Utils.VideoLoadedState {
    final Activity_FolderFile activity;

    Activity_FolderFile$39(Activity_FolderFile activity) {
        this.activity = activity;
    }

    @Override
    public void loadfailed() {
    }
}
