/*
 * Picks one of several small transforms by the integer kind, each using the stored string value.
 * The transforms are a row-id inequality test, tracking an album-page event, building a
 * link-failure connect state, matching a pair's key, and setting a running note's error message.
 */
package app.run2

import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.run.state.RunningNoteState
import app.resources.LanguageManager
import table.Row
import app.tracking.TrackEvent
import app.tracking.Tracker

class RunStateMapper(
    private val value: String?,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * Each branch casts the item without checking it, so an item of the wrong type for the kind
     * throws ClassCastException.
     */
    override fun invoke(item: Any?): Any? = when (kind) {
        0 -> ((item as MutableMap.MutableEntry<*, *>).value as Row).id != value
        1 -> {
            val event = item as TrackEvent
            // The passed event is changed in place before it is tracked, and a null value becomes
            // an empty page id.
            event.pageInstance = "capa_album_page"
            event.pageId = value.orEmpty()
            Tracker.getInstance().track(event)
            // The event is tracked and Unit is returned.
            Unit
        }
        // The copy stops loading and sets the warning to value, raises the auth-failure flag, and
        // fills in the localized link-failed title and relink button text.
        2 -> (item as CommonConnectState).copy(
            isLoading = false, warnMsg = value, authFailureWarn = true,
            titleText = LanguageManager.getLocalizedString(R.string.dataSync_linkFailed),
            buttonText = LanguageManager.getLocalizedString(R.string.dataSync_relink)
        )
        3 -> (item as Pair<*, *>).first == value
        else -> (item as RunningNoteState).copy(errorMessage = value)
    }
}
