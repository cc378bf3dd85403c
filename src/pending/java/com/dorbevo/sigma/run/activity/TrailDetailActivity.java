/*
 * Hosts a new TrailDetailFragment inside the shared container activity base, handing it over
 * through the superclass constructor.
 */
package com.dorbevo.sigma.run.activity;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.dorbevo.sigma.run.fragment.TrailDetailFragment;

public final class TrailDetailActivity extends BaseContainersActivity {
    public TrailDetailActivity() {
        super(new TrailDetailFragment());
    }
}
