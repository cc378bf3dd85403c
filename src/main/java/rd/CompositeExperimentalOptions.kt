package rd

import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView
import com.facebook.react.bridge.ReadableArray
import java.lang.ref.WeakReference

/**
 * The props a TrainingDayList view received in one update batch, each with a flag saying it
 * changed; the view is held weakly.
 */
class CompositeExperimentalOptions(view: RNTrainingDayListView) {
    @JvmField val viewRef: WeakReference<RNTrainingDayListView> = WeakReference(view)
    @JvmField var editable: Boolean = false
    @JvmField var editableChanged: Boolean = false
    @JvmField var items: ReadableArray? = null
    @JvmField var itemsChanged: Boolean = false
    @JvmField var today: String? = null
    @JvmField var todayChanged: Boolean = false
}
