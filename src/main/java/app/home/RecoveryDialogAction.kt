/*
 * Runs the confirm step of recovery dialogs or a sheet-guarded countdown restart, selected by
 * type. Type 0 resolves a restorable draft from the recovery binding and starts a publish attempt
 * only when such a draft exists. It then opens the run note publish page with a callback that
 * terminates that attempt. Any other type acts once, guarded by two shared flags.
 */
package app.home

import androidx.appcompat.app.AppCompatActivity
import app.publish.RunNotePublishLauncher
import app.recovery2.DraftRestoreManager
import app.recovery2.PublishRegistry
import app.recovery2.RecoveryManager
import app.resources.LanguageManager
import app.run2.DispatchFunction2
import app.run2.RunRecoveryContext
import splash.ui.SplashCallback
import sport.dto.TorveVioDto
import com.sellafen.slytherin.biz_common.router.args.SportMetricsArgs
import com.dorbevo.sigma.R
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.splash.runtime.render.StaticImageRenderer
import kotlin.jvm.internal.Ref

class RecoveryDialogAction(
    private val activity: AppCompatActivity,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val type: Int
) : kotlin.Function0<Unit> {
    override fun invoke() {
        when (type) {
            0 -> {
                val homeActivity = activity as HomeActivity
@Suppress("NAME_SHADOWING") val details = arg1 as TorveVioDto
@Suppress("NAME_SHADOWING") val sportMetrics = arg2 as List<*>
@Suppress("NAME_SHADOWING") val emotionHeartRateDurations = arg3 as SportMetricsArgs
@Suppress("NAME_SHADOWING") val info = arg4 as RunRecoveryContext?
                val operationId = info?.recoveryOperationId
                val recoveryManager = RecoveryManager.instance
                // With no operation id there is no binding and no draft, so the page still opens
                // but without an attempt.
                val recoveryContext = if (operationId != null) {
                    recoveryManager.store.getBinding(operationId)
                } else {
                    null
                }
                val restoreManager = DraftRestoreManager.getInstance()
                val recoveryKey = recoveryContext?.noteId
                // 仅在已有可恢复的草稿时才开启发布尝试
                val restoredDraft = if (!recoveryKey.isNullOrBlank()) {
                    val context = requireNotNull(recoveryContext)
                    val key = requireNotNull(context.noteId)
                    // Entries are read under restoreManager.lock and drafts under cache.lock, one
                    // lock at a time.
                    val entry = synchronized(restoreManager.lock) {
                        restoreManager.entries[key]
                    }
                    // With no entry yet, the result of confirmRestore with "recovery_confirmed"
                    // becomes the draft; an existing unconfirmed entry yields none.
                    if (entry == null) {
                        restoreManager.confirmRestore(context, "recovery_confirmed", false)
                    } else if (entry.confirmed) {
                        val cache = restoreManager.repository.cache
                        val draft = synchronized(cache.lock) {
                            cache.drafts[key]
                        }
                        // A cached draft counts only if its id equals the entry's draftId; a
                        // mismatch is treated like a missing draft.
                        if (draft == null || draft.id != entry.draftId) null else draft
                    } else {
                        null
                    }
                } else {
                    null
                }
                val publishAttempt = if (restoredDraft != null) {
                    val manager = RecoveryManager.instance
                    if (operationId != null) {
                        // The observation for this operation is cleared before the attempt begins.
                        manager.clearObservation(operationId, true)
                    }
                    PublishRegistry.getInstance().beginAttempt(details.sessionId, "publish_restore")
                } else {
                    null
                }
                // A null or blank title, such as "  ", falls back to the localized default title.
                val title = details.title?.takeUnless { it.isBlank() }
                    ?: LanguageManager.getLocalizedString(R.string.run_recovery_default_title)
                RunNotePublishLauncher.openRunNotePublish(
                    homeActivity, details.emojiUnicode, details.emojiText, title, details.content,
                    details.sessionId, sportMetrics, null, 2, emotionHeartRateDurations, null, null, null,
                    operationId, publishAttempt?.publishTransitionId, publishAttempt?.pageSource,
                    {
                        // When the publish flow calls back, the attempt begun above is terminated
                        // by its transition id; without an attempt nothing happens.
                        if (publishAttempt != null) {
                            PublishRegistry.getInstance().terminate(publishAttempt.publishTransitionId, null, DispatchFunction2(3))
                        }
                    },
                    0
                )
            }
            else -> {
                val closeSheetAction = arg1 as Ref.BooleanRef
@Suppress("NAME_SHADOWING") val closePopoverAction = arg2 as Ref.BooleanRef
@Suppress("NAME_SHADOWING") val onTryLater = arg3 as SplashCallback
@Suppress("NAME_SHADOWING") val runNoteRepository = arg4 as StaticImageRenderer.AccurateCountDown
                // Both flags must still be false and the activity alive; setting closeSheetAction
                // to true turns later calls into no-ops.
                if (!activity.isFinishing && !activity.isDestroyed &&
                    !closeSheetAction.element && !closePopoverAction.element
                ) {
                    closeSheetAction.element = true
                    onTryLater.onShow()
                    // An unfinished countdown is reset to totalSeconds and restarted by posting
                    // the ticker; a finished one is left alone.
                    if (!runNoteRepository.finished) {
                        runNoteRepository.remainingSeconds = runNoteRepository.totalSeconds
                        runNoteRepository.handler.post(runNoteRepository.ticker)
                    }
                }
            }
        }
    }
}
