/*
 * Hosts a new PKRunGameFragment in the shared container activity base.
 */
package com.dorbevo.sigma.run.pk;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;

public final class PKRunGameActivity extends BaseContainersActivity {

    public PKRunGameActivity() {
        super(new PKRunGameFragment());
    }
}
