/*
 * While the home activity is at least started, three collectors watch its share-key view model:
 * confirm events become a confirmation dialog, channel URIs become deep-link navigation, and a
 * completed load state triggers a clipboard check. Each confirm event is first checked against the
 * sender's open sessions, the repository's current generation and the confirm policy. A passing
 * event picks one of two dialog fragments by template key, fills its arguments from the event
 * content, and shows it synchronously. If no dialog comes up, for either reason, that occurrence's
 * session is removed.
 */
package app.home

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.log.AppLog
import app.sharekey.EncodedShareKeyDestination
import app.sharekey.LoadState
import app.sharekey.PopupVisibility
import app.sharekey.ShareKeyDestination
import app.sharekey.ShareKeyNavigator
import com.blankj.utilcode.util.GsonUtils
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.sharekey.ShareKeyContentConfirmDialogFragment
import com.dorbevo.sigma.sharekey.ShareKeyYuganSportDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class ShareKeyPopupObserver(
    private val activity: HomeActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle cancels all three collectors when the activity drops below STARTED and
        // relaunches them each time it returns to STARTED, so no events are handled while it is
        // stopped.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { activity.shareKeyViewModel.confirmEvents.collect { event ->
            val picked = activity.shareKeyViewModel.run {
                // takeIf yields the occurrence only when all three checks pass, otherwise picked
                // is null; the checks short-circuit, so a missing session skips the repository and
                // policy lookups.
                event.occurrence.takeIf {
                    sender.sessions.containsKey(it.occurrenceId) &&
                        repository.isCurrentGeneration(it) &&
                        confirmPolicy.matches(it.generation)
                }
            }
            // Ineligible events are logged as BLOCKED_INELIGIBLE and their session entry removed;
            // return@collect ends only this event, and the collector keeps waiting for the next
            // one.
            if (picked == null) {
                AppLog.logDebug("ShareKeyFlow", "stage=dialog_show result=${PopupVisibility.BLOCKED_INELIGIBLE.name}")
                activity.shareKeyViewModel.sender.sessions.remove(event.occurrence.occurrenceId)
                return@collect
            }
            // YUGANSPORT_ACTIVITY selects the sport dialog, which also receives the description;
            // every other key selects the content confirm dialog, which receives the secondary
            // button text instead.
            val isSport = event.content.templateKey == "YUGANSPORT_ACTIVITY"
            val dismissText = event.content.primaryButtonText
            val openText = event.content.title
            val encodedTarget = event.trackParams
            val img = event.preloadedImage
            val dest = event.content.destination
            val fm = activity.supportFragmentManager
            val done = if (isSport) {
                // A fragment is built only if the manager has not saved its state and no dialog
                // with this tag is attached; if either check fails, done is false.
                !fm.isStateSaved && fm.findFragmentByTag("ShareKeyYuganSportDialog") == null && run {
                    // The exhaustive when turns the destination into a type label plus its url or
                    // id string for the arguments bundle.
                    val encoded = when (dest) {
                        is ShareKeyDestination.DeepLinkDestination -> EncodedShareKeyDestination("deeplink", dest.url)
                        is ShareKeyDestination.SportNoteDestination -> EncodedShareKeyDestination("sport_note", dest.noteId)
                        is ShareKeyDestination.JalveNorDetailDestination -> EncodedShareKeyDestination("jalvenor_detail", dest.jalveNorId)
                    }
                    // showNow attaches the fragment synchronously; runCatching turns any exception
                    // from building or showing it into false instead of ending the collector.
                    runCatching {
                        ShareKeyYuganSportDialogFragment().apply {
                            arguments = Bundle().apply {
                                putString("occurrence_id", picked.occurrenceId)
                                putString("title", openText)
                                putString("description", event.content.description)
                                putString("image_path", img?.localPath)
                                putString("primary_text", dismissText)
                                putString("destination_type", encoded.type)
                                putString("destination_id", encoded.id)
                                // Track params are serialized to a JSON string with Gson because
                                // the bundle only carries strings here.
                                putString("track_params", GsonUtils.toJson(encodedTarget))
                            }
                        }.showNow(fm, "ShareKeyYuganSportDialog")
                    }.isSuccess
                }
            } else {
                !fm.isStateSaved && fm.findFragmentByTag("ShareKeyContentConfirmDialog") == null && run {
                    val encoded = when (dest) {
                        is ShareKeyDestination.DeepLinkDestination -> EncodedShareKeyDestination("deeplink", dest.url)
                        is ShareKeyDestination.SportNoteDestination -> EncodedShareKeyDestination("sport_note", dest.noteId)
                        is ShareKeyDestination.JalveNorDetailDestination -> EncodedShareKeyDestination("jalvenor_detail", dest.jalveNorId)
                    }
                    runCatching {
                        ShareKeyContentConfirmDialogFragment().apply {
                            arguments = Bundle().apply {
                                putString("occurrence_id", picked.occurrenceId)
                                putString("title", openText)
                                putString("image_path", img?.localPath)
                                putString("primary_text", dismissText)
                                putString("secondary_text", event.content.secondaryButtonText)
                                putString("destination_type", encoded.type)
                                putString("destination_id", encoded.id)
                                putString("track_params", GsonUtils.toJson(encodedTarget))
                            }
                        }.showNow(fm, "ShareKeyContentConfirmDialog")
                    }.isSuccess
                }
            }
            // done is true only when the guard checks passed and showNow returned without
            // throwing.
            val vis = if (done) {
                PopupVisibility.SHOWN
            } else {
                PopupVisibility.NOT_SHOWN
            }
            AppLog.logDebug("ShareKeyFlow", "stage=dialog_show result=${vis.name}")
            // A dialog that never appeared gets its session removed, just as on the ineligible
            // path; a shown dialog leaves its session in place.
            if (!done) {
                activity.shareKeyViewModel.sender.sessions.remove(picked.occurrenceId)
            }
        }
            }

            launch {
                // Every URI emitted on channelFlow is wrapped as a deep-link destination and
                // handed to the navigator.
                activity.shareKeyViewModel.channelFlow.collect { uri ->
                    ShareKeyNavigator.navigate(activity, ShareKeyDestination.DeepLinkDestination(uri))
                }
            }

            launch { activity.shareKeyViewModel.uiState.filter {
                it == LoadState.COMPLETE
            }.collect {
                // Only COMPLETE states reach this point; the clipboard check runs only while the
                // activity is resumed and its window has focus, and otherwise that emission is
                // skipped.
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && activity.hasWindowFocus()) {
                    activity.checkShareKeyClipboard()
                }
            }
            }
        }
    }
}
