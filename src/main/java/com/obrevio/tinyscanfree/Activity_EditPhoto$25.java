/*
 * A second load callback for Activity_EditPhoto; loadfailed returns at once, so a failed load is
 * simply ignored.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.tools.Utils;

class Activity_EditPhoto$25 implements Utils.VideoLoadedState {
    final Activity_EditPhoto this$0;


    Activity_EditPhoto$25 (Activity_EditPhoto this$0){
        this.this$0 = this$0;
    }

    @Override
    public void loadfailed() {

        return;
    }
}
