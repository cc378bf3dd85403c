/*
 * Container activity that shows a single SchoolGameAddressFragment, passed to the base constructor
 * on creation.
 */
package com.dorbevo.sigma.run.activity;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.dorbevo.sigma.run.fragment.SchoolGameAddressFragment;

public final class SchoolGameAddressActivity extends BaseContainersActivity {
    public SchoolGameAddressActivity() {
        super(new SchoolGameAddressFragment());
    }
}
