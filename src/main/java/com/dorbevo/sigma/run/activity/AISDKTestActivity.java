/*
 * Activity that shows a new AISDKTestFragment by passing it to the BaseContainersActivity
 * constructor.
 */
package com.dorbevo.sigma.run.activity;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.dorbevo.sigma.run.fragment.AISDKTestFragment;

public final class AISDKTestActivity extends BaseContainersActivity {
    public AISDKTestActivity() {
        super(new AISDKTestFragment());
    }
}
