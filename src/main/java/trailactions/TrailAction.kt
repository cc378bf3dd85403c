package trailactions

import app.log.AppLog
import com.dorbevo.sigma.trail.TrailFragment
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionActions

/**
 * The trail page's start of a new run once the location prompt is passed (ChipPalette case 24
 * builds it with kind 1, the only kind any file builds): the map's track is prepared
 * (TrackSession.setListener, "TPointTrack prepare()"), and its result goes through the sport
 * manager's callback (PieceCollectionActions' SportManager case) to the map's AddTrackTrace
 * event, on whose code 0 TrailFragment passes the location gate and starts the run
 * (StartSportLegacy). Without a map or sport manager nothing starts.
 */
class TrailAction(val fragment: TrailFragment, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        val sportManager = fragment.mapView?.sportManager ?: return Unit
        AppLog.logDebug("SportManager", "addTrackTrace()")
        sportManager.track.setListener(PieceCollectionActions(sportManager, 4))
        return Unit
    }
}
