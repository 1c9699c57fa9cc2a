/*
 * Video load state callback for the activity whose loadfailed answers a failed load by doing
 * nothing.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.tools.Utils;

class LoadFailedStateFirst implements Utils.VideoLoadedState {
    final Activity_selectListPhotos activity;
    LoadFailedStateFirst(Activity_selectListPhotos activity){
        this.activity=activity;
    }
    @Override
    public void loadfailed() {

    }
}
