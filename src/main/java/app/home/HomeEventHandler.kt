/*
 * Reacts to a result handed to the home screen. For an idle location result it builds start-run
 * route parameters from the home fragment's run plan, registers a new run attempt in the
 * coordinator's attempt store, and turns the outcome into a launch description. When observability
 * applies, it also records session creation, writes a pre-running checkpoint, refreshes the
 * background tracker and arms a start timeout. A network check then either fails the attempt with
 * a toast and tracking events, or navigates to the run page carrying the launch and route values.
 * An error result only logs and tracks, and the other mode sends a screenshot path as JSON to the
 * cross-platform bridge.
 */
package app.home

import app.log.AppLog
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.home.HomeFragment
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import app.config4.ConfigSyncManager
import app.dispatch.ActionDispatcher
import app.run2.BackgroundRunTracker
import app.run2.CheckpointTimeoutCallback
import app.run2.RecordKind
import app.run2.PageSource
import app.run2.RunAttemptContext
import app.run2.AttemptResolution
import app.run2.RunInvocationRegistry
import app.run2.RunInvocationRegistry.Companion.toLifecycleResult
import app.run2.RunCreationResult
import app.run2.RunEvent
import app.run2.RunFlowContractIssue
import app.run2.ErrorCode
import app.run2.RunSessionState
import app.download5.LocationState
import app.download7.CrossPlatformEventBridge
import app.dispatch5.SwitchedAction
import app.run2.MetricKey
import app.account3.AccountManager
import app.recovery2.CapturedRunPreRunningCheckpoint
import app.recovery2.PreRunningStateStore
import app.recovery2.RunCoordinator
import app.recovery2.RunPreRunningCheckpoint
import app.recovery2.PidProvider
import app.recovery2.TerminalOutcome
import app.publish.AttemptResolver
import app.publish.PublishStatus
import app.publish.RunAttemptLaunch
import app.zalnoren.proto.EventType
import app.router2.FlooRouter
import app.run3.RunEntryTypeFormatter
import app.run3.RunType
import app.run3.RunTypeStartRouteParams
import toast.ToastUtils
import app.tracking.TrackEvent
import app.tracking.TrackerFactory as TrackEventFactory

import java.net.URLEncoder
import java.util.UUID

// mode 0 handles the pre-run location check result, any other mode forwards a screenshot path.
class HomeEventHandler(
    @JvmField val activity: HomeActivity,
    @JvmField val mode: Int,
) : (Any?) -> Any? {

    /**
     * The argument's type depends on mode: a LocationState for mode 0 and a nullable String
     * otherwise. A null or mismatched argument in mode 0 makes the cast throw before any work is
     * done. Both branches return Unit, so callers get no result value.
     */
    override fun invoke(arg: Any?): Any? {
        when (mode) {
            0 -> {
                val state = arg as LocationState
                // Only Idle starts a run. Every other state goes to the else branch at the end,
                // where only Error does anything.
                if (state is LocationState.Idle) {
                    val fragment = activity.tabFragmentSwitcher.getCurrentFragment() as? HomeFragment
                    // A plan is used only when multi-entry running is enabled and the current tab
                    // is a HomeFragment. Otherwise selection is null and the route falls back to
                    // scene "free" below.
                    val selection = if (ConfigSyncManager.isRunningMultiEntryEnabled() && fragment != null) {
                        fragment.runPlan
                    } else {
                        null
                    }
                    val route = selection?.let {
                        // Each run type maps to one scene. A free plan yields "free_run", which
                        // differs from the "free" fallback used when there is no plan at all.
                        when (it.mode) {
                            RunType.FREE -> RunTypeStartRouteParams(scene = "free_run")
                            RunType.TRAINING -> {
                                val day = it.trainingDay
                                val dayId = day?.dayId
                                val planId = day?.planId
                                // A title is resolved only for a typed training day. An untyped
                                // day or a null day leaves planTitle null, so no "type" parameter
                                // is sent later.
                                val planTitle = day
                                    ?.takeIf { trainingDay -> !RunEntryTypeFormatter.isUntyped(trainingDay) }
                                    ?.let { trainingDay -> RunEntryTypeFormatter.resolveTitle(trainingDay) { ActionDispatcher(18).invoke(it) as String? } }
                                val distanceKm = day?.distanceKm
                                // A null training day still produces a "training" route, but with
                                // every plan field null.
                                RunTypeStartRouteParams(
                                    scene = "training",
                                    dayId = dayId,
                                    planId = planId,
                                    planTitle = planTitle,
                                    planDistanceKm = distanceKm,
                                )
                            }
                            // Target routes set only the field for their own target type, and the
                            // other target value stays at its default.
                            RunType.DISTANCE -> RunTypeStartRouteParams(
                                scene = "target",
                                targetType = "distance",
                                targetDistanceMeters = it.targetDistanceMeters,
                            )
                            RunType.DURATION -> RunTypeStartRouteParams(
                                scene = "target",
                                targetType = "duration",
                                targetDurationSeconds = it.targetDurationSeconds,
                            )
                        }
                    } ?: RunTypeStartRouteParams(scene = "free")

                    val coordinator = RunCoordinator.instance
                    // The id is a fresh random UUID behind a "home-" prefix, so each tap asks for
                    // its own invocation.
                    val invocationId = "home-" + UUID.randomUUID()
                    val pageSource = PageSource.RUN_TAB
                    val runKind = app.run2.RunType.NORMAL_RUN
                    val registry = coordinator.attemptStore
                    // A blank id reports a contract issue and yields InvalidInput, which later
                    // becomes a disabled launch.
                    val creation: RunCreationResult = if (invocationId.isBlank()) {
                        registry.reportIssue(
                            RunFlowContractIssue(ErrorCode.INVALID_ENTRY_INVOCATION_ID, null)
                        )
                        RunCreationResult.InvalidInput
                    } else {
                        val store = registry.store
                        if (invocationId.isBlank()) {
                            RunCreationResult.InvalidInput
                        } else {
                            // Holding the store lock makes the lookup and the three map writes
                            // below one step. A concurrent caller with the same id therefore gets
                            // the existing lifecycle result instead of a second attempt.
                            synchronized(store.lock) {
                                val existing = store.invocations[invocationId]
                                if (existing != null) {
                                    existing.toLifecycleResult()
                                } else {
                                    // A snapshot that throws counts as no configuration, so the
                                    // result is Disabled and not an exception.
                                    val config = try {
                                        store.source.snapshot
                                    } catch (e: Throwable) {
                                        null
                                    }
                                    // Attempts are created only when run observability is enabled
                                    // in the current configuration snapshot.
                                    if (config != null && config.isRunObservabilityEnabled) {
                                        // If no session record id can be allocated, the result is
                                        // Disabled even though observability is on.
                                        val sessionId = store.newRecordId(RecordKind.SESSION)
                                        if (sessionId == null) {
                                            RunCreationResult.Disabled
                                        } else {
                                            // The same new record id fills two of the context's id
                                            // positions, and the sequence starts at 1L, matching
                                            // the value stored in sequences below.
                                            val attempt = RunAttemptContext(
                                                invocationId, sessionId, sessionId, 1L, pageSource, runKind, config
                                            )
                                            // The attempt is indexed twice, by invocation id with
                                            // a PENDING lifecycle and by its session id, so later
                                            // lookups by either key reach the same context.
                                            store.invocations[invocationId] =
                                                RunInvocationRegistry.InvocationContext(attempt, RunInvocationRegistry.Lifecycle2.PENDING)
                                            store.attemptsByToken[sessionId] = attempt
                                            store.sequences[sessionId] = 1L
                                            RunCreationResult.Created(attempt)
                                        }
                                    } else {
                                        RunCreationResult.Disabled
                                    }
                                }
                            }
                        }
                    }

                    // Disabled and InvalidInput give a launch with observability off and no token.
                    // Consumed keeps observability on but has no token or route values, while
                    // Created and ReusedPending build a launch from the attempt context with their
                    // own status.
                    val launch = when (creation) {
                        RunCreationResult.Disabled, RunCreationResult.InvalidInput ->
                            RunAttemptLaunch(false, null, emptyMap(), PublishStatus.DISABLED)
                        is RunCreationResult.Created ->
                            AttemptResolver.createLaunch(creation.context, PublishStatus.CREATED)
                        is RunCreationResult.ReusedPending ->
                            AttemptResolver.createLaunch(creation.context, PublishStatus.REUSED_PENDING)
                        RunCreationResult.Consumed ->
                            RunAttemptLaunch(true, null, emptyMap(), PublishStatus.CONSUMED)
                    }

                    // Any early return ends only this observation block. The network check and
                    // navigation after it always run.
                    run observe@{
                        if (!launch.observabilityEnabled) return@observe
                        // The launch's route values are resolved back into an attempt context, and
                        // anything other than Valid skips observation.
                        val resolution = coordinator.config.resolve(launch.routeValues)
                        if (resolution !is AttemptResolution.Valid) return@observe
                        // The attempt is tracked for every valid resolution, including reused
                        // ones. Only a CREATED launch goes on to record the creation.
                        val handle = coordinator.trackAttempt(resolution.context)
                        if (launch.state != PublishStatus.CREATED) return@observe
                        // markOnce lets the creation steps below run at most once per tracked
                        // handle, even if this handler fires again for the same attempt.
                        if (!handle.marks.markOnce(RunCoordinator.SessionCreatedMark)) return@observe

                        // A failing user id source gives an empty id, which makes both the
                        // checkpoint and the heartbeat update below skip themselves.
                        val userId = try {
                            coordinator.observationFactory.invoke()
                        } catch (e: Throwable) {
                            ""
                        }
                        val created = resolution.context
                        // SESSION_CREATED is recorded with the attempt's own config, and the
                        // metric map comes from a supplier built on the coordinator and attempt.
                        coordinator.recordEvent(
                            RunEvent.SESSION_CREATED,
                            created.config,
                            SwitchedAction(14, coordinator, created) as () -> Map<MetricKey, Any?>,
                        )

                        val checkpointStore = coordinator.journal
                        val attempt = resolution.context
                        run checkpoint@{
                            // The checkpoint is written only for a non-blank user who matches the
                            // journal's stored user, with run-flow APM enabled and both session id
                            // and attempt token present.
                            if (userId.isBlank() || checkpointStore.readUserId() != userId ||
                                !attempt.config.runFlowApmEnabled ||
                                attempt.runSessionId.isBlank() || attempt.attemptToken.isBlank()
                            ) {
                                return@checkpoint
                            }
                            // A missing timestamp skips the checkpoint. Otherwise the same value
                            // fills both time positions of the new record.
                            val now = checkpointStore.readTimestamp() ?: return@checkpoint
                            // The generation is the Android process id; a provider that throws
                            // skips the checkpoint. A non-positive generation skips it as well.
                            val generation = try {
                                PidProvider.invoke()
                            } catch (e: Throwable) {
                                return@checkpoint
                            }
                            if (generation <= 0) return@checkpoint
                            // The record is built with stage "session_created", trigger
                            // "precheck_result" and the attempt's sequence number, and it carries
                            // this process's key and generation.
                            val checkpoint = RunPreRunningCheckpoint(
                                2, userId, checkpointStore.getKey(), generation, now, now,
                                null, attempt.entryInvocationId, attempt.runSessionId, attempt.attemptToken,
                                attempt.entrySource.wireValue, attempt.scene.wireValue,
                                "session_created", "precheck_result", attempt.sessionSequenceNo, null, null,
                                null, attempt.config.version, true,
                            )
                            // Under the journal lock the store is read and compare-replaced up to
                            // three times. A lost race rereads and retries, and after three
                            // failures the checkpoint is dropped without error.
                            synchronized(checkpointStore.lock) {
                                repeat(3) {
                                    val stored = try {
                                        checkpointStore.snapshotStore.read()
                                    } catch (e: Throwable) {
                                        null
                                    }
                                    // A stored record from another process instance of the same
                                    // user is adopted first. A null record, one from this
                                    // instance, or one owned by another user goes to the plain
                                    // replace in the else branch.
                                    if (stored != null &&
                                        stored.processInstanceId != checkpointStore.getKey() &&
                                        stored.ownerUserId == checkpoint.ownerUserId
                                    ) {
                                        // Take over the checkpoint left by another instance of the same user,
                                        // archive it, then replace it with the new one.
                                        val adopted = stored.copy(retrospectiveClaimProcessInstanceId = checkpointStore.getKey())
                                        // If the stored record already names this instance as
                                        // claimer, the copy equals it and no write is needed.
                                        val adoptedOk = if (stored == adopted) {
                                            true
                                        } else {
                                            try {
                                                checkpointStore.snapshotStore.replace(stored, adopted)
                                            } catch (e: Throwable) {
                                                false
                                            }
                                        }
                                        if (adoptedOk) {
                                            // The captured pair keeps a reset copy of the old
                                            // record together with the claimed copy, so the old
                                            // state can be checked and reported after the swap.
                                            val captured = CapturedRunPreRunningCheckpoint(
                                                PreRunningStateStore.resetState(stored), adopted
                                            )
                                            val replaced = try {
                                                // The new checkpoint replaces the claimed record
                                                // only if the store still holds it, and the captured
                                                // pair goes along with the replace.
                                                checkpointStore.snapshotStore.replace(adopted, checkpoint, captured)
                                            } catch (e: Throwable) {
                                                false
                                            }
                                            // Once the replace succeeds the loop ends whatever
                                            // happens with the follow-up steps. A failed replace
                                            // falls through to the next try.
                                            if (replaced) {
                                                // Follow-up happens only while the journal's current
                                                // user still owns the captured record.
                                                if (checkpointStore.readUserId() == captured.frozen.ownerUserId) {
                                                    val current = try {
                                                        checkpointStore.snapshotStore.read()
                                                    } catch (e: Throwable) {
                                                        null
                                                    }
                                                    // The old record counts as backed up when the store
                                                    // still reads the claimed copy; otherwise the lock's
                                                    // isAllowed check decides.
                                                    val backedUp = if (current == captured.claimed) {
                                                        true
                                                    } else {
                                                        try {
                                                            checkpointStore.lock.isAllowed(captured)
                                                        } catch (e: Throwable) {
                                                            false
                                                        }
                                                    }
                                                    if (backedUp) {
                                                        val uploadTime = checkpointStore.readTimestamp()
                                                        if (uploadTime != null) {
                                                            val uploaded = try {
                                                                // The interruption is reported from the captured
                                                                // record with this process key and a fresh
                                                                // timestamp. A thrown error counts as not uploaded.
                                                                checkpointStore.interruptionReporter.reportInterruption(
                                                                    captured.frozen,
                                                                    checkpointStore.getKey(),
                                                                    uploadTime,
                                                                    null,
                                                                )
                                                            } catch (e: Throwable) {
                                                                false
                                                            }
                                                            // After a successful upload, isBlocked is called
                                                            // with the captured pair, and any error from it is
                                                            // ignored.
                                                            if (uploaded) {
                                                                try {
                                                                    checkpointStore.lock.isBlocked(captured)
                                                                } catch (e: Throwable) {
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                return@checkpoint
                                            }
                                        }
                                    } else {
                                        // The plain path swaps the stored record, possibly null,
                                        // for the new checkpoint. It succeeds only when the store
                                        // still matches what was read.
                                        val written = try {
                                            checkpointStore.snapshotStore.replace(stored, checkpoint)
                                        } catch (e: Throwable) {
                                            false
                                        }
                                        if (written) return@checkpoint
                                    }
                                }
                            }
                        }

                        val tracker = coordinator.eventRecorder
                        val heartbeatAttempt = resolution.context
                        // The heartbeat update needs both a user id and a session id. An empty
                        // user id from the failed source above skips it.
                        if (!userId.isBlank() && !heartbeatAttempt.runSessionId.isBlank()) {
                            // previous is captured before any mutation so diff can compare
                            // against it. The changes are published after the lock is released.
                            val changes = synchronized(tracker.lock) {
                                val previous = tracker.snapshot()
                                // An active session belonging to a different user is ended and
                                // cleared before the new one is added.
                                val active = tracker.activeSession?.takeIf { it.userId != userId }
                                if (active != null) {
                                    tracker.endMatchingSession(active.runSessionId)
                                    tracker.activeSession = null
                                }
                                // Sessions of other users are dropped, so the tracker only ever
                                // holds the current user's sessions after this point.
                                tracker.sessions.entries.removeAll { (_, session) -> session.userId != userId }
                                val sessionId = heartbeatAttempt.runSessionId
                                val observability = heartbeatAttempt.config
                                val phase = RunSessionState.PRE_RUNNING
                                val heartbeatId = "heartbeat-session-" + UUID.randomUUID()
                                // The new session enters PRE_RUNNING with reason "new_attempt" and
                                // a fresh heartbeat id, replacing any entry with the same session
                                // id.
                                tracker.sessions[sessionId] = BackgroundRunTracker.Session(
                                    userId, sessionId, null, "new_attempt", null, observability, phase, heartbeatId
                                )
                                // Keep at most 8 tracked sessions, evicting the oldest first.
                                while (tracker.sessions.size > 8) {
                                    // For example, with nine entries after the insert one pass
                                    // removes the first key and stops at eight. The break guards
                                    // against an empty key set.
                                    val oldest = tracker.sessions.keys.firstOrNull() ?: break
                                    tracker.sessions.remove(oldest)
                                }
                                // The diff against the earlier snapshot is the value of the
                                // synchronized block, so it can be published outside the lock.
                                tracker.diff(previous)
                            }
                            tracker.publish(changes)
                        }

                        // A start timeout is scheduled for the tracked handle. If scheduling
                        // throws, the handle is released and observation ends without a timeout.
                        val timeoutHandle = try {
                            coordinator.routeResolver.schedule2(
                                coordinator.startTimeoutMs,
                                CheckpointTimeoutCallback(13, coordinator, handle),
                            )
                        } catch (e: Throwable) {
                            coordinator.release(handle)
                            return@observe
                        }
                        synchronized(handle) {
                            // Under the handle's monitor, an outcome that is already present makes
                            // the new timeout pointless, so it is cancelled. Otherwise the timeout
                            // is stored on the handle.
                            if (handle.outcome.peek() != null) {
                                timeoutHandle.cancel()
                            } else {
                                handle.timeoutHandle = timeoutHandle
                            }
                        }
                    }

                    // Without a network connection the run does not start. The attempt, if one is found,
                    // is reported as blocked with NO_NETWORK, the user sees a toast, and two
                    // tracking events are sent.
                    if (!NetworkUtils.isConnected()) {
                        // The failure is submitted only when a run is found for the launch token.
                        // A disabled launch has no token, so the toast and events still fire with
                        // nothing submitted.
                        val failedHandle = RunCoordinator.instance.findRun(launch.attemptToken)
                        failedHandle?.precheckResult?.submit(
                            TerminalOutcome.Failed(
                                "environment_blocked", "NO_NETWORK", "network", "manual_reclick", "network"
                            )
                        )
                        ToastUtils.showText("网络异常,开跑失败请重试")
                        // The same no-network event goes to two trackers, a click event here and
                        // an APM detail below, with matching page name, user id and session id.
                        val event = TrackEvent.EventBuilder().apply {
                            eventId = 114156
                            pageName = "running_map_page"
                            eventName = "pre_running_start_no_network"
                            put("run_session_id", u_2.d)
                            put("custom_user_id", AccountManager.getUserId2())
                            eventType = EventType.CLICK
                        }
                        TrackEventFactory.getTracker().send(event)
                        val detail = TrackerEventDetail.Builder().apply {
                            eventName = "pre_running_start_no_network"
                            sampleRate(1.0)
                            tag("page_name", "running_map_page")
                            tag("custom_user_id", AccountManager.getUserId2())
                            tag("run_session_id", u_2.d)
                        }
                        TrackerManager.instance.track(detail)
                    } else {
                        // Launch route values are added first, then the route parameters built
                        // below, both as string extras.
                        val builder = FlooRouter.build("sigma://run/go")
                        for ((key, value) in launch.routeValues) {
                            builder.withString(key, value)
                        }
                        // Only meaningful values are sent. For example, a training day titled
                        // "Easy Run" with 5.0 km gives scene "training", type "Easy%20Run" and
                        // distance_km "5.0", plus any non-blank day and plan ids.
                        val params = buildMap<String, String> {
                            put("scene", route.scene)
                            route.planTitle?.takeIf { it.isNotBlank() }?.let { type ->
                                put(
                                    "type",
                                    runCatching {
                                        // URLEncoder encodes spaces as "+", so they are rewritten
                                        // to "%20". If encoding throws, the raw title is sent.
                                        URLEncoder.encode(type, "UTF-8").replace("+", "%20")
                                    }.getOrDefault(type),
                                )
                            }
                            // Zero or negative distances are left out, and the value is sent as
                            // Float.toString.
                            route.planDistanceKm?.takeIf { it > 0f }?.let { put("distance_km", it.toString()) }
                            route.dayId?.takeIf { it.isNotBlank() }?.let { put("day_id", it) }
                            route.planId?.takeIf { it.isNotBlank() }?.let { put("plan_id", it) }
                            // A set target type always writes both target fields, each as its
                            // value's toString, whichever type was chosen.
                            route.targetType?.let { targetType ->
                                put("target_type", targetType)
                                put("target_distance_meters", route.targetDistanceMeters.toString())
                                put("target_duration_seconds", route.targetDurationSeconds.toString())
                            }
                        }
                        for ((key, value) in params) {
                            builder.withString(key, value)
                        }
                        // If navigation throws, the attempt for the launch token is cancelled as a
                        // user cancel before the error is rethrown. A null token skips the cancel.
                        try {
                            builder.navigate(activity, UpgradeRequiredHandler(launch))
                        } catch (t: Throwable) {
                            launch.attemptToken?.let { RunCoordinator.instance.cancelByUser(it) }
                            throw t
                        }
                    }
                } else {
                    // Non-idle states other than Error, for example a still-pending check, return
                    // without logging or tracking.
                    val blocked = state as? LocationState.Error
                    if (blocked != null) {
                        // The error's message is appended to a fixed debug message under the
                        // activity's log tag.
                        AppLog.logDebug(activity.logTag, "开跑前定位校验未通过，已阻断进入开跑页: " + blocked.msg)
                        // An impression event records that the start was blocked on the running
                        // map page, tagged with the current user id.
                        val event = TrackEvent.EventBuilder().apply {
                            eventId = 108210
                            pageName = "running_map_page"
                            eventName = "running_gps_no_permission"
                            put("run_session_id", u_2.d)
                            put("custom_user_id", AccountManager.getUserId2())
                            eventType = EventType.IMPRESSION
                        }
                        TrackEventFactory.getTracker().send(event)
                    }
                }
                return Unit
            }
            else -> {
                // A null path leaves the map empty, so the payload is "{}" and not a missing
                // field.
                val imagePath = arg as String?
                val map = HashMap<String, String>()
                if (imagePath != null) {
                    map["imagePath"] = imagePath
                }
                // Gson turns the map into a JSON object, for example
                // {"imagePath":"/sdcard/shot.png"}.
                val payload = GsonUtils.toJson(map)
                // The payload is dispatched under the event name
                // "applicationUserScreenshotResult", and the branch returns Unit like mode 0.
                CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent("applicationUserScreenshotResult", payload))
                return Unit
            }
        }
    }
}
