/*
 * Renders TrainingPlanOverviewScreen inside a ComposeView, reading the goal group id, mode and
 * source page from the fragment arguments. Each screen callback wraps a handler object. The
 * handler is built inside remember, keyed on the values it captures, so the same instance is
 * reused across recompositions until those values change. Back navigation finishes the hosting
 * activity.
 */
package com.dorbevo.sigma.chat.trainingplan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.chat.support.ContextActionHandler
import app.plan.TrainingDay
import app.trainingplan.ui.TrainingPlanOverviewScreen
import feature.training.PlanDiaryClickHandler
import feature.training.PlanProgressClickHandler

class TrainingPlanOverviewFragment : Fragment() {

    @JvmField var isLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            val goalGroupId = arguments?.getString("goalGroupId") ?: ""
            // getInt returns 1 when the key is missing. The elvis operator covers the case where
            // there are no arguments at all.
            val mode = arguments?.getInt("mode", 1) ?: 1
            val pageFrom = arguments?.getString("pageFrom") ?: ""

            setContent {
                TrainingPlanOverviewScreen(
                    goalGroupId = goalGroupId,
                    pageFrom = mode,
                    onDayClick = remember(goalGroupId) {
                        // Remembered per goalGroupId. The handler is built with the constant 1,
                        // and the lambda forwards date, plan id, day id and day to it unchanged.
                        val handler = ContextActionHandler(goalGroupId, 1)
                        val onDayClick: (String, String, String, TrainingDay) -> Unit =
                            { date, planId, dayId, day -> handler.invoke(date, planId, dayId, day) }
                        onDayClick
                    },
                    onSwapDay = remember(mode, goalGroupId) {
                        // Keyed on both mode and goalGroupId, because both go into the handler.
                        val handler = PlanProgressClickHandler(mode, goalGroupId)
                        val onProgressClick: (String, Int) -> Unit = { groupId, difficulty -> handler.invoke(groupId, difficulty) }
                        onProgressClick
                    },
                    onSwapDone = remember(goalGroupId) {
                        // Keyed on goalGroupId only. The handler takes the constant 0 as its
                        // second argument.
                        val handler = PlanDiaryClickHandler(goalGroupId, 0)
                        val onEditPlanClick: (String, Int) -> Unit = { groupId, difficulty -> handler.invoke(groupId, difficulty) }
                        onEditPlanClick
                    },
                    onBack = { activity?.finish() },
                )
            }
        }
    }
}
