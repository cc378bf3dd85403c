/*
 * Hosts a new AvatarEditFragment in the base container, creating one fragment per activity
 * instance.
 */
package com.dorbevo.sigma.account.activity;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.dorbevo.sigma.account.fragment.AvatarEditFragment;

public final class AvatarEditActivity extends BaseContainersActivity {
    public AvatarEditActivity() {
        super(new AvatarEditFragment());
    }
}
