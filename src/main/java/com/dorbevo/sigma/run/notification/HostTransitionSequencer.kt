/*
 * Hands out numbered tickets for host lifecycle transitions, keeps the newest ticket as the
 * current one, and records adoption requests keyed by adoption id and command start id.
 * beginFromCommand maps a command's event to a phase and goes through beginTransition, which bumps
 * the sequence, raises maxCommandStart and makes the new ticket current. adopt and tryAdopt act
 * only while the ticket they receive still matches the current one. Once tryAdopt's block reports
 * success, it clears the pending start marker and drops adoptions at or below the highest start
 * id. After destroy, beginTransition throws and isCurrent is false, so adopt and tryAdopt refuse.
 */
package com.dorbevo.sigma.run.notification

class HostTransitionSequencer {
    /**
     * Last sequence handed out; it starts at 0, so the first ticket gets sequence 1.
     */
    private var lastSequence = 0L
    private var currentTicket: NotificationConfig? = null
    /**
     * Sequence of the latest ticket whose start tryAdopt has not yet confirmed; it becomes null
     * once confirmed or after destroy.
     */
    private var pendingCommandStart: Long? = null
    /**
     * Highest commandStartId ever passed to beginTransition; it only grows, and destroy does not
     * reset it.
     */
    private var maxCommandStart = 0
    private var accepting = true
    /**
     * Insertion-ordered, so removeStaleAdoptions walks the entries oldest first.
     */
    private val pendingAdoptions = LinkedHashMap<AdoptionKey, PendingAdoption>()
    /**
     * A key in this set makes adopt return null for it; destroy empties it.
     */
    private val adoptionKeys = LinkedHashSet<AdoptionKey>()

    /** The pending adoptions by key; callers lock this sequencer while they change it. */
    internal val adoptions: MutableMap<AdoptionKey, *> get() = pendingAdoptions

    @Synchronized
    fun destroy() {
        accepting = false
        currentTicket = null
        pendingCommandStart = null
        pendingAdoptions.clear()
        adoptionKeys.clear()
    }

    @Synchronized
    fun beginTransition(
        commandId: String,
        clientSessionId: String,
        accountIdentity: String,
        lifecycle: LifecycleEvent,
        phase: RunPhase,
        commandStartId: Int,
    ): NotificationConfig {
        // After destroy this throws IllegalStateException instead of issuing a ticket.
        check(accepting) { "Host transition sequencer is destroyed" }
        synchronized(this) {
            // Example: start ids 3 then 2 leave maxCommandStart at 3.
            if (commandStartId > maxCommandStart) {
                maxCommandStart = commandStartId
            }
        }
        // The post-increment yields the old value, so with lastSequence 0 this gives sequence 1
        // and leaves lastSequence at 1.
        val sequence = (lastSequence++) + 1L
        return NotificationConfig(
            sequence = sequence,
            commandId = commandId,
            clientSessionId = clientSessionId,
            accountIdentity = accountIdentity,
            lifecycle = lifecycle,
            phase = phase,
            commandStartId = commandStartId,
        ).also {
            // Replacing the current ticket makes every earlier ticket fail isCurrent from now on.
            currentTicket = it
            pendingCommandStart = sequence
        }
    }

    @Synchronized
    internal fun beginFromCommand(command: RunServiceCommand, commandStartId: Int): NotificationConfig {
        // RUNNING covers START, RESUME, SETUP, ACTIVATE, ACTIVATE_EXISTING and HEARTBEAT. Only
        // PAUSE, STOP, RECOVER and RECONCILE get their own phases.
        val phase = when (command.type) {
            LifecycleEvent.START,
            LifecycleEvent.RESUME,
            LifecycleEvent.SETUP,
            LifecycleEvent.ACTIVATE,
            LifecycleEvent.ACTIVATE_EXISTING,
            LifecycleEvent.HEARTBEAT -> RunPhase.RUNNING
            LifecycleEvent.PAUSE -> RunPhase.PAUSED
            LifecycleEvent.STOP -> RunPhase.TERMINAL
            LifecycleEvent.RECOVER,
            LifecycleEvent.RECONCILE -> RunPhase.RECOVERING
        }
        return beginTransition(
            commandId = command.commandId,
            clientSessionId = command.clientSessionId,
            accountIdentity = command.accountIdentity,
            lifecycle = command.type,
            phase = phase,
            commandStartId = commandStartId,
        )
    }

    /**
     * Matches on sequence, client session, lifecycle and phase. commandId, accountIdentity and
     * commandStartId are not compared.
     */
    fun isCurrent(ticket: NotificationConfig): Boolean {
        val current = currentTicket
        return accepting && current != null &&
            current.sequence == ticket.sequence &&
            current.clientSessionId == ticket.clientSessionId &&
            current.lifecycle == ticket.lifecycle &&
            current.phase == ticket.phase
    }

    @Synchronized
    internal fun adopt(
        ticket: NotificationConfig,
        adoptionId: String,
        outcome: HeartbeatOutcome,
    ): RunServiceHostAdoptionRequest? {
        // A stale ticket or a blank adoption id gets null and stores nothing.
        if (!isCurrent(ticket) || adoptionId.isBlank()) {
            return null
        }
        val request = RunServiceHostAdoptionRequest(
            adoptionId = adoptionId,
            commandStartId = ticket.commandStartId,
            mode = outcome,
        )
        val key = AdoptionKey(adoptionId, ticket.commandStartId)
        // A key that is already pending returns the stored request, but only when that request is
        // equal to the new one and came from the same ticket sequence. Otherwise the result is
        // null and the first entry is kept, so a repeat with a different outcome cannot replace
        // it.
        if (key in adoptionKeys) {
            return null
        }
        val existing = pendingAdoptions[key]
        return when {
            existing != null -> existing.request.takeIf { it == request && existing.ticket.sequence == ticket.sequence }
            else -> {
                pendingAdoptions[key] = PendingAdoption(request, ticket)
                request
            }
        }
    }

    /** Hosts a successful terminal while the sequencer still accepts; [block] gets the latest command start id. */
    @Synchronized
    fun tryHostTerminal(block: (Int) -> Unit): Boolean {
        // After destroy the block is not run and the caller gets false.
        if (!accepting) return false
        block(maxCommandStart)
        return true
    }

    @Synchronized
    fun tryAdopt(
        ticket: NotificationConfig,
        block: (Int) -> Boolean,
    ): Boolean {
        if (!isCurrent(ticket)) {
            return false
        }
        // The block runs while this monitor is held, so it must not block.
        if (block(maxCommandStart) && isCurrent(ticket) && pendingCommandStart == ticket.sequence) {
            pendingCommandStart = null
            removeStaleAdoptions(maxCommandStart)
        }
        return true
    }

    /**
     * Removes every entry whose start id is at or below start. Example: with start 5, keys with
     * start ids 3 and 5 go and a key with 6 stays.
     */
    fun removeStaleAdoptions(start: Int) {
        val iterator = pendingAdoptions.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next().key
            if (key.commandStartId <= start) {
                iterator.remove()
            }
        }
    }

    /**
     * Data-class equality means the same adoption id under a different start id is a separate key.
     */
    internal data class AdoptionKey(
        val adoptionId: String,
        val commandStartId: Int,
    )

    /**
     * Keeps the ticket so that adopt can compare sequences on a repeat.
     */
    private data class PendingAdoption(
        val request: RunServiceHostAdoptionRequest,
        val ticket: NotificationConfig,
    )
}
