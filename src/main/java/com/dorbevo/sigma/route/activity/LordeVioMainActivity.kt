/*
 * Hosts a LordeVioMainFragment in the base container activity and closes with no exit transition
 * animation.
 */
package com.dorbevo.sigma.route.activity

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment

class LordeVioMainActivity : BaseContainersActivity(LordeVioMainFragment()) {
    
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}
