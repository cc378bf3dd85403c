/*
 * Hosts MapRunGameFragment in a container activity and removes the exit transition whenever the
 * activity finishes.
 */
package com.dorbevo.sigma.run.activity

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.run.fragment.MapRunGameFragment

class MapRunGameActivity: BaseContainersActivity(MapRunGameFragment()) {
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}
