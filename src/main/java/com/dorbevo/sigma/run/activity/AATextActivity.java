/*
 * Container activity that shows one AATextFragment, created once for each activity instance.
 */
package com.dorbevo.sigma.run.activity;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.dorbevo.sigma.run.fragment.AATextFragment;

public final class AATextActivity extends BaseContainersActivity {
    public AATextActivity() {
        super(new AATextFragment());
    }
}
