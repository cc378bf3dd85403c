/*
 * No-argument action bound to a history-trail fragment and its run data, where kind picks the
 * outcome. Kind 0 tells the end coordinator that the user keeps running, passing the fragment's
 * pending end request, then clears that request and shows the trail result. Any other kind opens
 * the note-publish screen filled with the run's figures.
 */
package com.dorbevo.sigma.run.fragment;

import com.dorbevo.sigma.trail.model.SportInitData;

import java.util.Set;

import app.recovery2.EndCoordinator;

public final class HistoryTrailEndAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public final HistoryTrailFragment fragment;
    public final SportInitData data;
    public final int kind;

    public HistoryTrailEndAction(HistoryTrailFragment fragment, SportInitData data, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final kotlin.Unit invoke() {
        int kind = this.kind;
        SportInitData sportInitData = this.data;
        switch (kind) {
            case 0:
                HistoryTrailFragment.Companion factory = HistoryTrailFragment.Companion;
                Set<String> set = EndCoordinator.Companion.getEND_MODES();
                // The pending request is handed over before the next step clears it, so the
                // coordinator gets the request rather than null.
                EndCoordinator.Companion.getInstance().onUserContinueRunning(fragment.pendingEndRequest);
                HistoryTrailFragment historyTrailFragment = fragment;
                historyTrailFragment.pendingEndRequest = null;
                historyTrailFragment.showTrailResult(sportInitData);
                return kotlin.Unit.INSTANCE;
            default:
                HistoryTrailFragment historyTrailFragment2 = fragment;
                String str = sportInitData.getNoteId();
                // Distance is truncated to an int; for example, 1234.9 becomes 1234.
                int i2 = (int) sportInitData.getDistance();
                int i3 = sportInitData.getDuration();
                int i4 = sportInitData.getCalories();
                Integer num = sportInitData.getAvgPace();
                // A missing average pace is passed as -1, the same value used for the other
                // arguments filled with -1.
                HistoryTrailFragment.Companion.openNotePublish(historyTrailFragment2, str, null, i2, -1, i3, i4, num != null ? num.intValue() : -1, -1, -1);
                return kotlin.Unit.INSTANCE;
        }
    }
}
