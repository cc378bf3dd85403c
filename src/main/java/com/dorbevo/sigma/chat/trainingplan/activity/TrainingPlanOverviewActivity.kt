/*
 * Hosts the training plan overview. It reads the group id, plan id, source page and mode from the
 * launching intent and reports the first three as page extras. On first creation it installs a
 * TrainingPlanOverviewFragment that carries the group id, mode and source page. The window is
 * drawn edge to edge with a transparent status bar colour and a transparent navigation bar.
 */
package com.dorbevo.sigma.chat.trainingplan.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.trainingplan.fragment.TrainingPlanOverviewFragment
import app.log.AppLog

class TrainingPlanOverviewActivity : BaseActivity(null) {
    /**
     * Set in onCreate from the intent. It stays empty before that, and also when the extra is
     * absent.
     */
    var goalGroupId = ""
    var planId = ""
    var pageFrom = ""

    override fun getPageId(): String = "training_plan_page"
    override fun getPageName(): String = "training_plan_calendar"
    override fun getPageIndex(): Int = 103678

    override fun getExtras(): Map<String, Any> = mapOf(
        "goal_group_id" to goalGroupId,
        "plan_id" to planId,
        "page_from" to pageFrom,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.barParams.statusBarColor = 0
        immersionBar.transparentNavigationBar()
        immersionBar.init()
        AppLog.logInfo("TrainingPlanOverviewActivity", "onCreate, isFirstCreate=${savedInstanceState == null}")
        setContentView(R.layout.activity_training_plan_overview)

        // The intent key "group_id" is reported as "goal_group_id" and passed to the fragment as
        // "goalGroupId".
        goalGroupId = intent.getStringExtra("group_id") ?: ""
        planId = intent.getStringExtra("plan_id") ?: ""
        pageFrom = intent.getStringExtra("page_from") ?: ""
        // The extra is a numeric string, so "2" becomes 2. Without it the mode is 1.
        val mode = intent.getStringExtra("mode")?.toInt() ?: 1

        // On recreation the fragment manager restores the existing fragment, so it is only added
        // here on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    TrainingPlanOverviewFragment().apply {
                        arguments = bundleOf(
                            "goalGroupId" to goalGroupId,
                            "mode" to mode,
                            "pageFrom" to pageFrom,
                        )
                    },
                )
                .commitNow()
        }
    }
}
