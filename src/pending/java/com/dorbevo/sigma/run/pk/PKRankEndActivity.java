/*
 * Hosts a new PKRankEndFragment in the shared container activity base.
 */
package com.dorbevo.sigma.run.pk;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;

public final class PKRankEndActivity extends BaseContainersActivity {

    public PKRankEndActivity() {
        super(new PKRankEndFragment());
    }
}
