/*
 * Handles a tap on one tab of a RouteFilterBar. A tab whose tag is already selected has its
 * selection cleared, and any other tab is passed to the bar's callback. In both cases a click
 * event is tracked.
 */
package app.drarario

import app.zalnoren.proto.EventType
import android.view.View
import me.simple.fwtv.FontWeightTextView
import app.jalvenor.RouteFilterData
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import feature.training.PlanDiaryClickHandler

class FilterTabClickListener(
    private val tabView: FontWeightTextView,
    private val filterBar: RouteFilterBar,
    private val filterTab: RouteFilterData
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A tab counts as selected only when its view flag and its selectedState entry agree. A
        // missing map entry counts as not selected.
        val isSelectedTab = tabView.isSelected && filterBar.selectedState[filterTab.type] == true
        // The tag is looked up again in filterBar.tags because updateTabSelection replaces that
        // list, so filterTab may hold old selectedIds. If no tag has this type, nothing happens
        // and nothing is tracked.
        val filterData = filterBar.tags.find { it.type == filterTab.type }

        if (filterData != null) {
            if (isSelectedTab) {
                // An empty set deselects the tab, rebinds its view and fires onFilterReset.
                filterBar.updateTabSelection(filterTab.type, emptySet())
            } else {
                filterBar.callback.onTabClicked(filterData, PlanDiaryClickHandler(filterBar, 1))
            }

            // Tracking runs after either branch, with the tag's type sent as filter_type.
            val tracker = TrackerFactory.getTracker()
            val event = TrackEvent2.EventBuilder()
            event.eventId = 114726
            event.pageName = "sigma_route_list"
            event.eventName = "sigma_route_list_sigma_route_list_filter_click"
            event.putParam("filter_type", filterData.type)
            event.eventType = EventType.CLICK
            tracker.track(event)
        }
    }
}
