/*
 * Hosts MarathonFragment in a container activity and, after creation, sets the no_anim resource
 * for both the enter and exit transitions.
 */
package com.dorbevo.sigma.run.activity

import android.os.Bundle
import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.fragment.MarathonFragment

class MarathonActivity : BaseContainersActivity(MarathonFragment()) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
    }
}
