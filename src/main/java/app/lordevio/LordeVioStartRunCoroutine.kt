/*
 * Posts a select event carrying the given id on a string-keyed bus, then finishes the fragment's
 * activity.
 */
package app.lordevio

import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import jalvenor.JalveNorSelectEvent

suspend fun LordeVioStartRunCoroutine(id: String, that: LordeVioMainFragment) {
    LittleBus.getEventBus<JalveNorSelectEvent>("key_road_book_select_event").post(JalveNorSelectEvent(id))
    // When activity is null, the safe call skips finishing, so only the event is posted.
    that.activity?.finish()
}
