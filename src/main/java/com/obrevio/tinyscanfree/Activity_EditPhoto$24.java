/*
 * Rewarded-video load callback whose loadfailed does nothing, so a failed load changes nothing.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.tools.Utils;

class Activity_EditPhoto$24 implements Utils.VideoLoadedState {
    final Activity_EditPhoto this$0;


    Activity_EditPhoto$24 (Activity_EditPhoto this$0){
        this.this$0 = this$0;
    }

    @Override
    public void loadfailed() {

        return;
    }
}
