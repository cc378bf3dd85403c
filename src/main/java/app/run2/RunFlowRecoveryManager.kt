package app.run2

import android.util.Log

/**
 * Process-wide access to the run flow's [RunInvocationRegistry]: attempts, recovery bindings,
 * end confirmations and publish sessions, each read and written under the registry lock.
 */
class RunFlowRecoveryManager(@JvmField val store: RunInvocationRegistry) {

    fun reportIssue(issue: RunFlowContractIssue) {
        Log.w("RunFlowRecoveryManager", "run flow contract issue " + issue.errorCode + ", entryInvocationId=" + issue.entryInvocationId)
    }

    /** The session's current sequence number, or null when the session has none. */
    fun sessionSequenceNo(runSessionId: String): Long? = synchronized(store.lock) { store.sequences[runSessionId] }

    fun getElapsedTime(runSessionId: String): Long? = sessionSequenceNo(runSessionId)

    /** Drops the attempt stored under [attemptToken] and closes its invocation. */
    fun removeRecovery(attemptToken: String) {
        synchronized(store.lock) {
            val attempt = store.attemptsByToken.remove(attemptToken) ?: return
            store.closeInvocation(attempt.entryInvocationId, attemptToken)
        }
    }

    fun getBinding(runSessionId: String): RunRecoveryContext? = synchronized(store.lock) { store.recoveryBindings[runSessionId] }

    /** Gives the recovery bound under [key] its note id; null when none is bound there. */
    fun bindNoteIdentity(key: String, noteId: String): RunRecoveryContext? = synchronized(store.lock) {
        val current = store.recoveryBindings[key] ?: return null
        current.copy(noteId = noteId).also { store.recoveryBindings[key] = it }
    }

    /**
     * Confirms the end of the run once per note. Returns null when the note already has a
     * confirmation or no resolution id can be made.
     */
    fun confirmEnd(context: RunContext, source: String, requestId: String?, elapsedMs: Long): RunEndConfirmation? = synchronized(store.lock) {
        if (store.endConfirmations.containsKey(context.sessionId)) return null
        val endResolutionId = store.newRecordId(RecordKind.END_RESOLUTION) ?: return null
        val sequenceNo = (context as? RunContext.Active)?.let { store.sequences[it.entry.runSessionId] }
        RunEndConfirmation(endResolutionId, context, source, requestId, elapsedMs, sequenceNo)
            .also { store.endConfirmations[context.sessionId] = it }
    }

    /**
     * Returns the session's publish attempt in progress, or begins the next one. Null when the
     * session is unknown, the attempt in progress belongs to another transition, or no id can be made.
     */
    fun tryBeginPublish(runSessionId: String, transitionId: String?): PublishAttemptHandle? = synchronized(store.lock) {
        val session = store.records[runSessionId] ?: return null
        synchronized(session.lock) {
            val current = session.pageSource
            if (current != null) {
                if (transitionId != null && transitionId != current) return null
                return PublishAttemptHandle(session, current, session.pageInstanceId ?: return null, session.attemptNo ?: return null)
            }
        }
        val newTransitionId = transitionId ?: store.newRecordId(RecordKind.PUBLISH_TRANSITION) ?: return null
        val pageInstanceId = store.newRecordId(RecordKind.PAGE_INSTANCE) ?: return null
        session.beginAttempt((session.attemptNo ?: 0) + 1, newTransitionId, pageInstanceId)
    }

    companion object {
        val lazyInstance: Lazy<RunFlowRecoveryManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RunFlowRecoveryManager(RunInvocationRegistry(ConfigCenterSource(0)))
        }

        val instance: RunFlowRecoveryManager
            get() = lazyInstance.value

        @JvmName("sharedInstance")
        fun getInstance(): RunFlowRecoveryManager = lazyInstance.value
    }
}
