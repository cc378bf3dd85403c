package dispatch

import analytics.events.ResultState
import app.bridge5.deliverShareCard
import app.horizon.result.ResultListener2
import app.race.AlbumParams
import app.scope.ApplicationScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sharecard.ShareCardMediaHandler

/**
 * The share-card picker's pending result (kind 1, the only one): the picked image, a cancel or a
 * failure goes to the bridge call's callback, with colours taken when the options ask for them.
 */
class PickerResultListener(
    private val kind: Int,
    private val handler: ShareCardMediaHandler,
    private val options: AlbumParams,
    private val callback: ResultListener2,
) : (ResultState) -> Unit {
    override fun invoke(state: ResultState) {
        ApplicationScope.instance.launch(Dispatchers.Main) {
            deliverShareCard(callback, state, options)
        }
    }
}
