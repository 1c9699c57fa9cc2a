/*
 * Video-load callback whose failure handler does nothing; it only holds the owning activity.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.tools.Utils;

class Activity_FolderFile$36 implements Utils.VideoLoadedState {
  final Activity_FolderFile activity;

  Activity_FolderFile$36(Activity_FolderFile activity) {
    this.activity = activity;
  }

  public void loadfailed() {
  }
}
