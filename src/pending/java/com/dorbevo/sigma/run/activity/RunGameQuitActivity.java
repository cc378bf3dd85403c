/*
 * Container activity that shows a single RunGameQuitFragment, passed to the base constructor on
 * creation.
 */
package com.dorbevo.sigma.run.activity;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.dorbevo.sigma.run.fragment.RunGameQuitFragment;

public final class RunGameQuitActivity extends BaseContainersActivity {
    public RunGameQuitActivity() {
        super(new RunGameQuitFragment());
    }
}
