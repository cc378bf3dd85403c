package pd

import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView
import com.google.gson.Gson
import java.lang.ref.WeakReference

/**
 * Ids of the TrainingDayList views that exist, each held weakly, and the Gson that turns the
 * bridge's item array into typed items.
 */
object BottomSheetDelegate {
    @JvmField var nextViewId: Int = 0
    @JvmField val viewRegistry: MutableMap<Int, WeakReference<RNTrainingDayListView>> = LinkedHashMap()
    @JvmField val jsonSerializer: Gson = Gson()
}
