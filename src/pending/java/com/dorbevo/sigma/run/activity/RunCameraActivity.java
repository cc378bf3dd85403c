/*
 * Container activity that shows a single RunCameraFragment, passed to the base constructor on
 * creation.
 */
package com.dorbevo.sigma.run.activity;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.dorbevo.sigma.run.fragment.RunCameraFragment;

public final class RunCameraActivity extends BaseContainersActivity {
    public RunCameraActivity() {
        super(new RunCameraFragment());
    }
}
