/*
 * Function object whose kind picks one of four unrelated actions, with target, requestCode and
 * input cast to kind-specific types. Kind 0 launches the recommend print-complete action in the
 * view model scope. Kind 1 forwards a candidate with a one-based position. Kind 2 merges picked
 * media into a running-note state. Any other kind reports a saved screenshot path to the map
 * manager's snapshot helper.
 */
package app.chat.support

import app.salvage.SalvageHelper
import androidx.lifecycle.viewModelScope
import app.chart.model.TPlanCandidate
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.chat.page.RecommendPrintCompleteAction
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import com.dorbevo.sigma.run.state.RunningNoteState
import com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel
import kotlinx.coroutines.launch
import app.log.AppLog
import map.location.CommonCallbackModel
import app.map2.MapCommonManager
import org.json.JSONObject

class MultiActionCallback(
    val target: Any,
    val requestCode: Int,
    val kind: Int
) : (Any?) -> Any {
    override fun invoke(input: Any?): Any = when (kind) {
        0 -> {
            val vm = target as ChatViewModel
            val replyId = requestCode
            val cache = input as ChatViewModel.RecommendCacheData
            // launch returns at once and the action runs later on the view model's dispatcher, so
            // this branch yields Unit immediately.
            vm.viewModelScope.launch(
                vm.dispatcher,
                block = { RecommendPrintCompleteAction(vm, replyId, cache)() }
            )
            Unit
        }

        1 -> {
            val onSelected = target as (TPlanCandidate, Int) -> Unit
            val texts = input as TPlanCandidate
            val index = requestCode
            // requestCode is zero-based here, so index 0 is passed on as 1.
            onSelected(texts, index + 1)
        }

        2 -> {
            val uris = target as ArrayList<Item>
            val state = input as RunningNoteState
            val companion = RunningNotePublishViewModel.Companion
            // Existing media of type 11 are dropped before the merge. Each picked item becomes one
            // NoteMediaVo tagged with requestCode. Example: two picks plus an existing list of one
            // type-11 item and one other item give the two new items followed by the other one.
            val existingMedia = state.noteMedias?.filter { it.mediaType != 11 }
            val newMedia = uris.flatMap { uri ->
                listOf(NoteMediaVo(SalvageHelper.showPath(uri), requestCode))
            }
            // New media go first. The result holds only the new media when the state held no media list.
            val mergedMedia = if (existingMedia != null) newMedia + existingMedia else newMedia
            // copy returns a new state; the input state object is left as it was.
            state.copy(noteMedias = mergedMedia)
        }

        else -> {
            val manager = target as MapCommonManager
            val filePath = input as String
            AppLog.logDebug("MapCommonManager", "saveScreenShotBitmap success")
            val obj = manager.snapshotHelper
            // Without a snapshot helper the path is dropped silently. Otherwise the helper
            // receives code 0, "success" and JSON holding filePath and requestCode.
            if (obj != null) {
                val json = JSONObject()
                json.put("filePath", filePath)
                json.put("requestCode", requestCode)
                obj.onTap(CommonCallbackModel(0, "success", json))
            }
            Unit
        }
    }
}
