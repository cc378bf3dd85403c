package app.state4;

import java.util.ArrayList;
import java.util.List;

import app.track2.TrackUpdateListener;
import redmap.track.core.TrackState;

public final class TrackStateDispatcher {

	public final List<TrackUpdateListener> listeners = new ArrayList<>();

	public TrackStateDispatcher(){
		TrackState initialState = TrackState.INIT;
	}

	/**
	 * Listeners run synchronously in list order; one that throws stops delivery to the rest.
	 */
	public void dispatch(TrackState state){
		for(TrackUpdateListener l : listeners){
			l.onUpdate(state);
		}
	}
}
