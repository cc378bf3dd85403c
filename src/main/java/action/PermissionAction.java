package action;

import com.lorvodex.redmap.basepoimap.sport.track.client.RedMapTrackClient;
import com.lorvodex.utils.XYUtilsCenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import logging.Logger;

import redmap.track.core.TrackState;

/**
 * Runs once location permission and location services are on: prepares a fresh session (INIT,
 * filter cleared), listens to foreground switches, starts location updates and reports
 * (0, "success") to block.
 */
public final class PermissionAction implements Function0<Unit> {
    public final RedMapTrackClient client;
    public final Function2<? super Integer, ? super String, Unit> block;
    public final int kind;

    public PermissionAction(RedMapTrackClient client, Function2<? super Integer, ? super String, Unit> block, int kind) {
        this.client = client;
        this.block = block;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        Logger.debug("RedMapTrack", "RedMapTrackClient prepare()");
        client.trackSession.setState(TrackState.INIT);
        client.pointFilter.reset();
        XYUtilsCenter.activityTracker.addStatusListener(client, client.appStatusListener);
        client.requestId = client.requestLocationUpdates();
        block.invoke(0, "success");
        return Unit.INSTANCE;
    }
}
