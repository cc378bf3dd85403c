/*
 * Hosts a new SelectSchoolFragment inside the shared container activity base, handing it over
 * through the superclass constructor.
 */
package com.dorbevo.sigma.run.activity;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.dorbevo.sigma.run.fragment.SelectSchoolFragment;

public final class SelectSchoolActivity extends BaseContainersActivity {
    public SelectSchoolActivity() {
        super(new SelectSchoolFragment());
    }
}
