package app.dispatch4

import android.os.Handler
import android.os.Looper
import app.account.AccountObserver
import app.account3.AccountManager
import app.download7.CrossPlatformEventBridge
import app.log.AppLog
import com.blankj.utilcode.util.GsonUtils
import com.lorvodex.rn.bridge.business.CrossPlatformEvent

/**
 * Global popup scheduler
 *
 * Coordinates prepare-commit-fire flow across all registered popup types.
 * Maintains a queue, enforces page whitelist and per-page time windows,
 * implements a two-phase window model (collect + prepare timeout), and
 * arbitrates simultaneous prepared mediators by priority.
 */
object PopupScheduler {

    /**
     * Timers and the account-change task run on the main looper, in line with the main-thread rule
     * checkMainThread warns about.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    // ================================================================
    // Registry
    // ================================================================

    /** Key: `PopupType.identifier`, value: the registration. */
    val registrations = mutableMapOf<String, PopupRegistration>()

    // ================================================================
    // Queue
    // ================================================================

    @JvmField val queue = PopupQueue()

    // ================================================================
    // Page state
    // ================================================================

    val activePages = mutableSetOf<PopupScene>()

    @JvmField val lockedPages = mutableSetOf<PopupScene>()

    /**
     * Null after onPageExit until the next onPageEnter; commit then resolves as unhandled and
     * checkQueue does nothing.
     */
    @JvmField var currentPage: PopupScene? = null

    /** Last shown time per page for time-window deduplication. */
    @JvmField val lastShownTimes = mutableMapOf<PopupScene, Long>()

    /**
     * Pages whose popups wait for their React Native content; the tracker replaces the set when
     * it registers the profile page's popups.
     */
    val awaitPages = mutableSetOf<PopupScene>()

    // ================================================================
    // Window state
    // ================================================================

    var collecting = false

    /**
     * Kept so a later page entry or exit can remove the pending timer before it fires.
     */
    @JvmField var collectTask: BackgroundTask? = null

    var prepareTimeoutTask: MaintenanceTask? = null

    /**
     * Set by onPrepareTimeout and reset only on page entry; while set, checkQueue can grant
     * without waiting.
     */
    var prepareTimedOut = false

    // ================================================================
    // Config
    // ================================================================

    @Volatile
    var config: PopupSchedulerConfig = PopupSchedulerConfig.DEFAULT

    // ================================================================
    // Register
    // ================================================================

    /**
     * Register popup descriptors, replacing entries with the same identifier.
     *
     * Auto-prepare registrations for the current page join the queue at once
     * when its time window is open.
     */
    fun register(popups: List<PopupRegistration>) {
        checkMainThread("register")
        if (popups.isEmpty()) return
        for (registration in popups) {
            val key = registration.popupType.identifier
            val existing = registrations[key]
            // An equal re-registration is replaced silently; only a differing one is logged.
            if (existing != null && existing != registration) {
                AppLog.logWarn("PopupScheduler", "register: overriding existing entry id=$key")
            }
            registrations[key] = registration

            // Late-join: if a page is already active and this mediator is
            // autoPrepare + current page is in its whitelist, join immediately.
            val page = currentPage
            if (page != null
                && registration.autoPrepare
                && page in registration.pages
                && isWindowOpen(page)
            ) {
                // enqueue refuses duplicates, so an already queued task keeps its state and
                // listeners.
                if (queue.enqueue(registration)) {
                    AppLog.logDebug("PopupScheduler", "lateJoin: id=${key} → .preparing on $page")
                }
            }
        }
        // Arbitrates once after all registrations are stored, not once per registration.
        if (currentPage != null) checkQueue()
    }

    // ================================================================
    // Prepare (explicit, for items with autoPrepare = false)
    // ================================================================

    /**
     * Mark a registered popup as preparing.
     *
     * Only registered identifiers can be prepared. Skipped while the current
     * page is in the whitelist and its time window is locked.
     */
    @JvmStatic
    fun prepare(identifier: String) {
        checkMainThread("prepare")
        val registration = registrations[identifier]
        if (registration == null) {
            AppLog.logWarn("PopupScheduler", "prepare: unknown id=$identifier, ignored")
            return
        }

        // Prepare never touches a queued task, so one already READY stays READY.
        if (queue.containsId(identifier)) return

        val page = currentPage
        // No current page or an off-whitelist page still enqueues; only a locked window on a
        // whitelisted current page blocks.
        if (page != null && page in registration.pages && !isWindowOpen(page)) return

        queue.enqueue(registration)
        AppLog.logDebug("PopupScheduler", "prepare: id=${identifier} → .preparing")
    }

    // ================================================================
    // Commit
    // ================================================================

    /**
     * Declare that the caller intends to display the popup.
     *
     * Marks the mediator `.ready` and queues [block] for the outcome, subject
     * to priority arbitration. Unknown identifiers and pages outside the
     * whitelist resolve as unhandled; a locked time window resolves as denied.
     */
    fun commit(identifier: String, block: (PopupPermission) -> Unit) {
        checkMainThread("commit")
        val registration = registrations[identifier]
        if (registration == null) {
            AppLog.logDebug("PopupScheduler", "commit: unknown id=${identifier} → unhandled")
            block(PopupPermission.UNHANDLED)
            sendCommitEvent(identifier, PopupPermission.UNHANDLED)
            return
        }

        val page = currentPage
        if (page == null || page !in registration.pages) {
            AppLog.logDebug(
                "PopupScheduler",
                "commit: id=$identifier not on currentPage=$page → unhandled",
            )
            block(PopupPermission.UNHANDLED)
            sendCommitEvent(identifier, PopupPermission.UNHANDLED)
            return
        }

        if (!isWindowOpen(page)) {
            AppLog.logDebug("PopupScheduler", "commit: id=${identifier} time window locked → denied")
            // The entry is removed before answering, so a later prepare or commit can enqueue this
            // id again.
            queue.entries.removeAll { it.key == identifier }
            block(PopupPermission.DENIED)
            sendCommitEvent(identifier, PopupPermission.DENIED)
            return
        }

        // Reuses a PREPARING entry if present, so several commits collect listeners on one task.
        val existing = queue.entries.find { it.key == registration.popupType.identifier }
        val entry = if (existing != null) {
            existing
        } else {
            val newEntry = PopupTask(registration, PopupState.READY)
            queue.entries.add(newEntry)
            newEntry
        }
        entry.state = PopupState.READY
        entry.listeners.add(block)
        AppLog.logDebug("PopupScheduler", "commit: id=${identifier} → .ready (priority=${registration.popupType.priority})")

        // Arbitration may be deferred: during collection, or on an active unlocked page, the block
        // waits for a later checkQueue.
        checkQueue()
    }

    // ================================================================
    // Cancel
    // ================================================================

    /**
     * Remove a mediator from the queue. Fires `.denied` callbacks.
     */
    @JvmStatic
    fun cancel(identifier: String) {
        checkMainThread("cancel")
        val onCancel = PopupAction(identifier, 0)
        // Listeners are denied before the entry is removed; an unknown id only triggers
        // checkQueue.
        queue.entries.find { it.key == identifier }?.let(onCancel)
        queue.entries.removeAll { it.key == identifier }
        checkQueue()
    }

    // ================================================================
    // Page lifecycle
    // ================================================================

    /**
     * Page entered — start a new collection window and begin admitting
     * popups.
     */
    fun onPageEnter(page: PopupScene) {
        checkMainThread("onPageEnter")
        AppLog.logDebug("PopupScheduler", "onPageEnter: page=$page")
        currentPage = page
        // Each entry reopens collection and clears the timeout flag left by the previous page.
        collecting = true
        prepareTimedOut = false

        // A locked window denies and drops every queued task whitelisted for this page, including
        // ones from earlier visits.
        if (!isWindowOpen(page)) {
            AppLog.logDebug("PopupScheduler", "onPageEnter: time window locked for $page → discard all")
            queue.entries
                .filter { page in it.spec.pages }
                .forEach { fireCallbacks(it, PopupPermission.DENIED) }
            queue.entries.removeAll { page in it.spec.pages }
            collecting = false
            return
        }

        // Auto-enqueue registrations with autoPrepare = true.
        for (registration in registrations.values) {
            if (registration.autoPrepare && page in registration.pages) {
                if (queue.enqueue(registration)) {
                    AppLog.logDebug("PopupScheduler", "onPageEnter: autoPrepare id=${registration.popupType.identifier} → .preparing")
                }
            }
        }

        // Start collection window.
        val durationMs = config.collectWindowMs
        // Removes a collection timer left by a previous entry so only the latest window fires.
        collectTask?.let(mainHandler::removeCallbacks)
        collectTask = null

        // A zero or negative duration still posts rather than calling directly, so the window ends
        // after this method returns.
        if (durationMs <= 0L) {
            mainHandler.post { onCollectWindowFired() }
        } else {
            val task = BackgroundTask(0)
            collectTask = task
            mainHandler.postDelayed(task, durationMs)
            AppLog.logDebug("PopupScheduler", "startCollectWindow: durationMs=$durationMs")
        }
    }

    /** Collection window timer fired. Start the prepare timeout sub-window when needed. */
    @JvmStatic
    fun onCollectWindowFired() {
        collectTask = null
        collecting = false
        AppLog.logDebug("PopupScheduler", "collectWindow fired")

        val page = currentPage
        // Skips the timeout sub-window only when there is no page, the page is inactive or locked,
        // or the timeout already passed, and nothing is still preparing. An active, unlocked page
        // always gets a prepare timeout.
        if (page == null || page !in activePages || page in lockedPages || prepareTimedOut) {
            val hasPreparing = page != null && queue.entries.any {
                it.state == PopupState.PREPARING && page in it.spec.pages
            }
            if (!hasPreparing) {
                checkQueue()
                return
            }
        }
        val timeoutMs = config.prepareTimeoutMs
        // Replaces any running timeout so only one is pending.
        cancelPrepareTimeout()

        if (timeoutMs <= 0L) {
            mainHandler.post { onPrepareTimeout() }
        } else {
            val task = MaintenanceTask(0)
            prepareTimeoutTask = task
            mainHandler.postDelayed(task, timeoutMs)
            AppLog.logDebug("PopupScheduler", "startPrepareTimeout: timeoutMs=$timeoutMs")
        }
        checkQueue()
    }

    /** Prepare timeout fired. Reject any `.preparing` items for the current page. */
    @JvmStatic
    fun onPrepareTimeout() {
        prepareTimeoutTask = null
        prepareTimedOut = true
        val page = currentPage ?: return
        AppLog.logDebug("PopupScheduler", "prepareTimeout fired")

        // Only PREPARING tasks are dropped; READY ones stay for the checkQueue below, which can
        // now arbitrate because prepareTimedOut is set.
        queue.entries
            .filter { it.state == PopupState.PREPARING && page in it.spec.pages }
            .forEach { fireCallbacks(it, PopupPermission.DENIED) }
        queue.entries.removeAll { it.state == PopupState.PREPARING && page in it.spec.pages }

        checkQueue()
    }

    /** Page exited — discard everything for this page. */
    fun onPageExit(page: PopupScene) {
        checkMainThread("onPageExit")
        AppLog.logDebug("PopupScheduler", "onPageExit: $page")

        if (currentPage == page) {
            collectTask?.let(mainHandler::removeCallbacks)
            collectTask = null
            cancelPrepareTimeout()
            collecting = false
        }

        // Denies every task whitelisted for the exited page, including tasks that also list a
        // newer current page.
        queue.entries
            .filter { page in it.spec.pages }
            .forEach { fireCallbacks(it, PopupPermission.DENIED) }
        queue.entries.removeAll { page in it.spec.pages }

        // currentPage is cleared only if it is the exited page; an exit arriving after the next
        // page's entry leaves it set.
        if (currentPage == page) currentPage = null
    }

    /** Cancel the prepare timeout sub-window. */
    @JvmStatic
    fun cancelPrepareTimeout() {
        prepareTimeoutTask?.let(mainHandler::removeCallbacks)
        prepareTimeoutTask = null
    }

    // ================================================================
    // Internal: queue check & priority arbitration
    // ================================================================

    /**
     * Evaluate the queue whenever state changes.
     *
     * Skipped while collecting, and while the page is active, unlocked and
     * not timed out. The page's tasks are ordered by [PopupComparator]; the
     * first task that is not rejected decides: a ready one is granted and all
     * others are denied, a preparing one keeps the queue waiting.
     */
    fun checkQueue() {
        val page = currentPage ?: return

        if (collecting) return
        // E.g. on an active, unlocked page, READY tasks are granted only after onPrepareTimeout.
        if (page in activePages && page !in lockedPages && !prepareTimedOut) return

        val prioritized = queue.entries
            .filter { page in it.spec.pages }
            .sortedWith(PopupComparator<PopupTask>())

        val decision: PopupDecision = run {
            for (task in prioritized) {
                when (task.state) {
                    // The first READY task in comparator order wins only if no PREPARING task
                    // sorts before it; REJECTED tasks are skipped.
                    PopupState.READY -> return@run PopupDecision.Grant(winner = task, denied = prioritized.filterNot { it === task })
                    PopupState.PREPARING -> return@run PopupDecision.Preparing
                    PopupState.REJECTED -> continue
                }
            }
            PopupDecision.Idle
        }

        when (decision) {
            is PopupDecision.Grant -> {
                val entry = decision.winner
                AppLog.logDebug(
                    "PopupScheduler",
                    "checkQueue: granted id=${entry.key} priority=${entry.spec.popupType.priority}",
                )
                fireCallbacks(entry, PopupPermission.GRANTED)
                // The grant time starts this page's time window, which isWindowOpen checks on
                // later entries and commits.
                lastShownTimes[page] = System.currentTimeMillis()

                for (denied in decision.denied) {
                    fireCallbacks(denied, PopupPermission.DENIED)
                }
                // All of the page's tasks are removed, winner included, so each decision is
                // one-shot.
                queue.entries.removeAll { page in it.spec.pages }
                cancelPrepareTimeout()
            }
            is PopupDecision.Preparing -> { /* waiting */ }
            is PopupDecision.Idle -> { /* no prepared items */ }
        }
    }

    // ================================================================
    // Internal: helpers
    // ================================================================

    fun isWindowOpen(page: PopupScene): Boolean {
        val windowMs = config.timeWindowMs
        val now = System.currentTimeMillis()
        // A timeWindowMs of zero or less disables the window; a page never granted is always open.
        if (windowMs <= 0L) return true
        val last = lastShownTimes[page] ?: return true
        // E.g. with a 60000 ms window and the last grant at 100000, the page opens again from
        // 160000.
        return now - last >= windowMs
    }

    /**
     * Resolve all pending callbacks for a single task.
     *
     * Clears the listener list before invocation. Also sends a native host
     * event for cross-platform bridging.
     */
    @JvmStatic
    fun fireCallbacks(entry: PopupTask, result: PopupPermission) {
        AppLog.logDebug("PopupScheduler", "fire: id=${entry.key} result=$result")
        // Iterating a copy of a cleared list means listeners added by a callback do not run in
        // this pass and no listener runs twice.
        val callbacks = entry.listeners.toList()
        entry.listeners.clear()
        for (callback in callbacks) {
            // A throwing callback is logged and does not stop the remaining callbacks or the host
            // event.
            try {
                callback(result)
            } catch (exception: Throwable) {
                AppLog.logError("PopupScheduler", "fire: completion crashed for id=${entry.key}", exception)
            }
        }
        // Sent once per task, even when it had no listeners.
        sendCommitEvent(entry.key, result)
    }

    /** Assert we are on the main thread (advisory, logs warning if not). */
    /** A debug line under the scheduler's tag. */
    fun log(message: String) {
        AppLog.logDebug("PopupScheduler", message)
    }

    @JvmStatic
    fun checkMainThread(caller: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) return
        AppLog.logWarn("PopupScheduler", "$caller called off main thread (current=${Thread.currentThread().name})")
    }

    // ================================================================
    // Host bridge: native → React Native event
    // ================================================================

    /**
     * Broadcast the resolved popup outcome to the native host.
     *
     * Payload keys match the host's cross-platform event contract
     * (`popupId`/`status` for identifier and permission code).
     */
    fun sendCommitEvent(identifier: String, result: PopupPermission) {
        val params = mapOf(
            "popupId" to identifier,
            "status" to result.rawValue,
        )
        CrossPlatformEventBridge.dispatchEvent(
            CrossPlatformEvent(
                "popupCommitHandle",
                GsonUtils.toJson(params),
            ),
        )
        AppLog.logDebug("PopupScheduler", "sendPopupCommitEvent: popupId=${identifier}, status=${result.rawValue}")
    }

    init {
        AccountManager.addListener(
            object : AccountObserver.Listener {
                override fun onLogout() {
                    // A logout is handled by the reset task posted to the main looper; logins are
                    // ignored.
                    mainHandler.post(ResetTask(0))
                }

                override fun onLogin() {}
            },
        )
    }
}
