/*
 * Hosts the PK ranking fragment and replaces the default window transitions with fade animations
 * on opening and closing.
 */
package com.dorbevo.sigma.run.pk

import android.os.Bundle
import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.run.R

/**
 * PK 排行榜活动页面
 */
class PKRankingActivity : BaseContainersActivity(
    PKRankingFragment(),
) {

    override fun finish() {
        super.finish()
        // Placed after super.finish() so the pop fades override the close transition.
        overridePendingTransition(
            R.anim.instrumentation_page_pop_fade_in,
            R.anim.instrumentation_page_pop_fade_out,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(
            R.anim.instrumentation_page_enter_fade_in,
            R.anim.instrumentation_page_enter_fade_out,
        )
    }
}
