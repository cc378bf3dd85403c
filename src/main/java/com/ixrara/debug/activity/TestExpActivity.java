/*
 * Opens a container activity whose content is a new StepFrequencyTestFragment, created fresh for
 * each activity instance.
 */
package com.ixrara.debug.activity;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.ixrara.debug.fragment.StepFrequencyTestFragment;

public final class TestExpActivity extends BaseContainersActivity {
    public TestExpActivity() {
        super(new StepFrequencyTestFragment());
    }
}
