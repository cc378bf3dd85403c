/*
 * Checks the route values of a new run attempt against the attempts that RunFlowRecoveryManager
 * has recorded. resolve returns Empty unless the route is a new_attempt launch. It then checks the
 * entry invocation id, attempt token, entry source and scene in that order, and the first failure
 * is reported as a contract issue and yields Inactive. A matching stored attempt gives Valid, and
 * failing that a matching pending context gives Active. createLaunch builds route values under the
 * same keys that resolve reads.
 */
package app.publish

import app.run2.AttemptResolution
import app.run2.PageSource
import app.run2.ErrorCode
import app.run2.RunAttemptContext
import app.run2.RunFlowContractIssue
import app.run2.RunFlowRecoveryManager
import app.run2.RunType

class AttemptResolver {
    /**
     * This is the shared recovery manager, whose store holds attempts by token and pending
     * contexts, both read under store.lock.
     */
    val repository = RunFlowRecoveryManager.instance

    fun resolve(routeValues: Map<String, String>): AttemptResolution {
        // A missing or different launch_mode returns Empty without reporting any issue.
        if (routeValues["launch_mode"] != "new_attempt") {
            return AttemptResolution.Empty
        }

        val entryInvocationId = routeValues["entry_invocation_id"]
        val attemptToken = routeValues["attempt_token"]
        val entrySourceValue = routeValues["entry_source"]
        val sceneValue = routeValues["run_observability_scene"]

        // A blank id counts as missing, and the issue is reported with a null id because no usable
        // one exists.
        if (entryInvocationId.isNullOrBlank()) {
            repository.reportIssue(
                RunFlowContractIssue(
                    errorCode = ErrorCode.MISSING_ENTRY_INVOCATION_ID,
                    entryInvocationId = null
                )
            )
            return AttemptResolution.Inactive
        }

        if (attemptToken.isNullOrBlank()) {
            repository.reportIssue(
                RunFlowContractIssue(
                    errorCode = ErrorCode.MISSING_ATTEMPT_TOKEN,
                    entryInvocationId = entryInvocationId
                )
            )
            return AttemptResolution.Inactive
        }

        // Matches the raw string against each PageSource wire value, so an absent or unknown value
        // finds no match.
        val entrySource = PageSource.values().firstOrNull { it.wireValue == entrySourceValue }
        if (entrySource == null) {
            repository.reportIssue(
                RunFlowContractIssue(
                    errorCode = ErrorCode.INVALID_ENTRY_SOURCE,
                    entryInvocationId = entryInvocationId
                )
            )
            return AttemptResolution.Inactive
        }

        val routeScene = RunType.values().firstOrNull { it.wireValue == sceneValue }
        if (routeScene == null) {
            repository.reportIssue(
                RunFlowContractIssue(
                    errorCode = ErrorCode.INVALID_SCENE,
                    entryInvocationId = entryInvocationId
                )
            )
            return AttemptResolution.Inactive
        }

        val attemptStore = repository.store
        // A token stored under a different entry invocation id counts as no current attempt.
        val currentAttempt = synchronized(attemptStore.lock) {
            attemptStore.attemptsByToken[attemptToken]
                ?.takeIf { it.entryInvocationId == entryInvocationId }
        }
        // Only look among pending contexts when no current attempt matches the token.
        val pendingContext = if (currentAttempt == null) {
            val pendingStore = repository.store
            // Scans every pending context under the store lock and needs both the id and the token
            // to match.
            synchronized(pendingStore.lock) {
                pendingStore.pendingContexts.values.firstOrNull {
                    it.entryInvocationId == entryInvocationId && it.attemptToken == attemptToken
                }
            }
        } else {
            null
        }

        if (currentAttempt == null && pendingContext == null) {
            repository.reportIssue(
                RunFlowContractIssue(
                    errorCode = ErrorCode.ATTEMPT_TOKEN_MISMATCH,
                    entryInvocationId = entryInvocationId
                )
            )
            return AttemptResolution.Inactive
        }

        // Compares against whichever record was found; when a current attempt exists,
        // pendingContext is null.
        val storedEntrySource = currentAttempt?.entrySource ?: pendingContext?.entrySource
        val storedScene = currentAttempt?.scene ?: pendingContext?.scene
        if (entrySource != storedEntrySource || routeScene != storedScene) {
            repository.reportIssue(
                RunFlowContractIssue(
                    errorCode = ErrorCode.ROUTE_CONTEXT_MISMATCH,
                    entryInvocationId = entryInvocationId
                )
            )
            return AttemptResolution.Inactive
        }

        return if (currentAttempt != null) {
            AttemptResolution.Valid(currentAttempt)
        } else {
            // requireNotNull cannot throw here, because the earlier check already rejected the
            // case where both are null.
            AttemptResolution.Active(requireNotNull(pendingContext))
        }
    }

    companion object {
        /**
         * One shared resolver, created on first access with synchronized lazy initialization.
         */
        val instance: AttemptResolver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AttemptResolver()
        }

        /**
         * Sets launch_mode to new_attempt, writes the entry source and scene as wire values, and
         * turns observability on.
         */
        fun createLaunch(
            context: RunAttemptContext,
            state: PublishStatus
        ): RunAttemptLaunch = RunAttemptLaunch(
            observabilityEnabled = true,
            attemptToken = context.attemptToken,
            routeValues = mapOf(
                "launch_mode" to "new_attempt",
                "entry_invocation_id" to context.entryInvocationId,
                "attempt_token" to context.attemptToken,
                "entry_source" to context.entrySource.wireValue,
                "run_observability_scene" to context.scene.wireValue
            ),
            state = state
        )
    }
}
