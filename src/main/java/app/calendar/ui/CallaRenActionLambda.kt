/*
 * Handles a click on a map diary panel: it picks a country entry by panel type, moves the map to
 * it at a zoom set per panel, and sends one click event with an unlocked count. When no matching
 * entry exists, it returns before moving the map or tracking.
 */
package app.calendar.ui

import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment

/** Moves the map to the selected country or China region and logs the click. */
class CallaRenActionLambda(
    private val regionType: Int,
    private val activity: CallaRenNewFragment,
) : Function1<CallaRenNewState, Unit> {

    override fun invoke(state: CallaRenNewState) {
        // Only 0 and 1 are handled, and any other regionType does nothing.
        when (regionType) {
            0 -> { // Country panel
                val country = state.countryData.firstOrNull { it.isChina } ?: return
                activity.moveMap(country.lat, country.lng, 5.90f)
                // Counts entries whose isChina is false, so three entries with one China entry
                // report 2.
                val chinaCityCount = state.countryData.count { !it.isChina }
                TrackerFactory.getTracker().track(
                    TrackEvent2.EventBuilder().apply {
                        eventId = 103936
                        pageName = "map_diary_panel"
                        eventName = "callaren_map_diary_panel_country_click"
                        putParam(chinaCityCount, "unlocked_country_count")
                        eventType = EventType.CLICK
                    }
                )
            }
            1 -> { // China panel
                // Takes the first entry whatever its isChina flag, and an empty list returns
                // before tracking.
                val country = state.countryData.firstOrNull() ?: return
                activity.moveMap(country.lat, country.lng, 3.0f)
                // Only cities with a non-blank cityCode count toward the reported number.
                val cityCount = state.cityData.filter { !it.cityCode.isNullOrBlank() }.size
                TrackerFactory.getTracker().track(
                    TrackEvent2.EventBuilder().apply {
                        eventId = 103937
                        pageName = "map_diary_panel"
                        eventName = "callaren_map_diary_panel_china_click"
                        putParam(cityCount, "unlocked_city_count")
                        eventType = EventType.CLICK
                    }
                )
            }
        }
    }
}
