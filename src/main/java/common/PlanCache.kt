package common

import app.plan.TrainingPlan

/**
 * Plans handed to the overview screen opened with pageFrom 0, keyed by goalGroupId; the screen
 * removes both entries when it reads them, so each is handed over once.
 */
object PlanCache {
    val plan: MutableMap<String, TrainingPlan> = mutableMapOf()
    val extra: MutableMap<String, String> = mutableMapOf()
}
