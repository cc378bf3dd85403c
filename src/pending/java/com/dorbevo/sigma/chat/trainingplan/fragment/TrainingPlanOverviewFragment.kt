package com.dorbevo.sigma.chat.trainingplan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.chat.support.ContextActionHandler
import app.trainingplan.ui.trainingPlanOverviewScreen
import feature.training.PlanDiaryClickHandler
import feature.training.PlanProgressClickHandler
import messaging.SendMessageHandler

class TrainingPlanOverviewFragment : Fragment() {

    /**
     * Read through onCheckLoginAction when it is called, so later changes are seen without
     * recomposition.
     */
    var isLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            val goalGroupId = arguments?.getString("goalGroupId") ?: ""
            // The defaults match the activity's: empty strings and mode 1.
            val mode = arguments?.getInt("mode", 1) ?: 1
            val pageFrom = arguments?.getString("pageFrom") ?: ""

            setContent {
                // Each handler is remembered with the values it captures as keys. Recomposition
                // reuses it, and a changed key builds a new one.
                trainingPlanOverviewScreen(
                    goalGroupId = goalGroupId,
                    mode = mode,
                    pageFrom = pageFrom,
                    actionHandler = remember(goalGroupId) { ContextActionHandler(goalGroupId, 1) },
                    planProgressClickHandler = remember(mode, goalGroupId) {
                        PlanProgressClickHandler(mode, goalGroupId)
                    },
                    planDiaryClickHandler = remember(goalGroupId) {
                        PlanDiaryClickHandler(goalGroupId, 0)
                    },
                    sendMessageHandler = remember { SendMessageHandler() },
                    onCheckLoginAction = remember(this@TrainingPlanOverviewFragment) {
                        { this@TrainingPlanOverviewFragment.isLoaded }
                    },
                )
            }
        }
    }
}
