package trainingplan

import app.account3.AccountManager
import app.storage.KeyValueStore
import app.tab.DecisionSource
import app.tab.LandingStrategy
import app.tab.StartType
import app.tab.Tab
import app.tab.TabDecision
import app.tab.TabLandingContext
import java.util.Date

/**
 * Lands a start that is not a new intent on the Chat tab while the account has a valid training
 * plan: the snapshot ValidPlanCache keeps has an active status and today lies within its start
 * and end dates (inclusive). Without a snapshot this strategy doesn't decide.
 */
class TrainingPlanStrategy : LandingStrategy {
    override fun getName(): String = "ValidPlan"

    override fun decide(context: TabLandingContext): TabDecision? {
        if (context.launchType == StartType.NEW_INTENT) return null
        val userId = AccountManager.getCacheKey().takeIf { it.isNotEmpty() } ?: return null
        val raw = KeyValueStore.create(userId).getString(ValidPlanCache.CACHE_ID, null)
        if (raw.isNullOrEmpty()) return null
        val snapshot = runCatching { ValidPlanCache.gson.fromJson(raw, ValidPlanCache.Snapshot::class.java) }.getOrNull()
            ?: return null
        val start = snapshot.startDate ?: return null
        val end = snapshot.endDate ?: return null
        if (snapshot.planStatus !in ValidPlanCache.activeStatuses) return null
        // "yyyy-MM-dd" dates compare correctly as strings.
        val today = synchronized(ValidPlanCache.dateFormat) { ValidPlanCache.dateFormat.format(Date()) }
        return if (today in start..end) TabDecision(Tab.Chat, DecisionSource.VALID_PLAN) else null
    }
}
