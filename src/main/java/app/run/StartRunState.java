/*
 * Immutable state for the run start screen. It holds the visibility of the pause, stop and start
 * buttons, a mode icon resource id and page mode, whether a run has started or is paused, whether
 * the pause was automatic, and which source caused it. copy$default rebuilds the state with a
 * bitmask choosing which fields to keep. equals and hashCode compare all nine fields.
 */
package app.run;

import com.dorbevo.sigma.run.R;

public final class StartRunState {
    public final boolean autoPaused;
    public final boolean hasPaused;
    public final boolean hasStartRun;
    public final int modeRes;
    public final int pageMode;
    public final TrackSource pauseSource;
    public final boolean pauseBtnVisible;
    public final boolean startBtnVisible;
    public final boolean stopBtnVisible;

    public StartRunState() {
        this(0);
    }

    // Each set bit in mask keeps the current value of that field.
    public static StartRunState copy$default(StartRunState startRunState, boolean pauseBtnVisible, boolean stopBtnVisible, boolean startBtnVisible, int modeRes, int pageMode, boolean hasStartRun, boolean hasPaused, boolean autoPaused, TrackSource pauseSource, int mask) {
        boolean newPauseBtnVisible;
        boolean newStopBtnVisible;
        boolean newStartBtnVisible;
        int newModeRes;
        int newPageMode;
        boolean newHasStartRun;
        boolean newHasPaused;
        boolean newAutoPaused;
        TrackSource newPauseSource;
        // Bit values are 1 pauseBtnVisible, 2 stopBtnVisible, 4 startBtnVisible, 8 modeRes, 16
        // pageMode, 32 hasStartRun, 64 hasPaused, 128 autoPaused and 256 pauseSource. For example,
        // mask 447 (511 minus 64) keeps every field except hasPaused, which takes the hasPaused
        // argument, and mask 0 takes every argument.
        if ((mask & 1) != 0) {
            newPauseBtnVisible = startRunState.pauseBtnVisible;
        } else {
            newPauseBtnVisible = pauseBtnVisible;
        }
        if ((mask & 2) != 0) {
            newStopBtnVisible = startRunState.stopBtnVisible;
        } else {
            newStopBtnVisible = stopBtnVisible;
        }
        if ((mask & 4) != 0) {
            newStartBtnVisible = startRunState.startBtnVisible;
        } else {
            newStartBtnVisible = startBtnVisible;
        }
        if ((mask & 8) != 0) {
            newModeRes = startRunState.modeRes;
        } else {
            newModeRes = modeRes;
        }
        if ((mask & 16) != 0) {
            newPageMode = startRunState.pageMode;
        } else {
            newPageMode = pageMode;
        }
        if ((mask & 32) != 0) {
            newHasStartRun = startRunState.hasStartRun;
        } else {
            newHasStartRun = hasStartRun;
        }
        if ((mask & 64) != 0) {
            newHasPaused = startRunState.hasPaused;
        } else {
            newHasPaused = hasPaused;
        }
        if ((mask & 128) != 0) {
            newAutoPaused = startRunState.autoPaused;
        } else {
            newAutoPaused = autoPaused;
        }
        if ((mask & 256) != 0) {
            newPauseSource = startRunState.pauseSource;
        } else {
            newPauseSource = pauseSource;
        }
        return new StartRunState(newPauseBtnVisible, newStopBtnVisible, newStartBtnVisible, newModeRes, newPageMode, newHasStartRun, newHasPaused, newAutoPaused, newPauseSource);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartRunState)) {
            return false;
        }
        StartRunState startRunState = (StartRunState) obj;
        if (this.pauseBtnVisible != startRunState.pauseBtnVisible) {
            return false;
        }
        if (this.stopBtnVisible != startRunState.stopBtnVisible) {
            return false;
        }
        if (this.startBtnVisible != startRunState.startBtnVisible) {
            return false;
        }
        // modeRes and pageMode are plain ints and compare numerically.
        if (this.modeRes != startRunState.modeRes) {
            return false;
        }
        if (this.pageMode != startRunState.pageMode) {
            return false;
        }
        if (this.hasStartRun != startRunState.hasStartRun) {
            return false;
        }
        if (this.hasPaused != startRunState.hasPaused) {
            return false;
        }
        if (this.autoPaused != startRunState.autoPaused) {
            return false;
        }
        // pauseSource is an enum, so identity comparison matches its equals.
        if (this.pauseSource != startRunState.pauseSource) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the nine fields with multiplier 31 in equals order. Boolean.hashCode gives 1231
        // for true and 1237 for false, and a null pauseSource makes hashCode throw
        // NullPointerException.
        return (((((((((((((((Boolean.hashCode(this.pauseBtnVisible) * 31) + Boolean.hashCode(this.stopBtnVisible)) * 31) + Boolean.hashCode(this.startBtnVisible)) * 31) + this.modeRes) * 31) + this.pageMode) * 31) + Boolean.hashCode(this.hasStartRun)) * 31) + Boolean.hashCode(this.hasPaused)) * 31) + Boolean.hashCode(this.autoPaused)) * 31) + this.pauseSource.hashCode();
    }

    @Override
    public String toString() {
        return "StartRunState(pauseBtnVisible=" + this.pauseBtnVisible + ", stopBtnVisible=" + this.stopBtnVisible + ", startBtnVisible=" + this.startBtnVisible + ", modeRes=" + this.modeRes + ", pageMode=" + this.pageMode + ", hasStartRun=" + this.hasStartRun + ", hasPaused=" + this.hasPaused + ", autoPaused=" + this.autoPaused + ", pauseSource=" + this.pauseSource + ")";
    }

    /**
     * Stores each argument as given, with no cross-field checks, such as between button visibility
     * and hasStartRun.
     */
    public StartRunState(boolean pauseBtnVisible2, boolean stopBtnVisible2, boolean startBtnVisible2, int modeRes2, int pageMode2, boolean hasStartRun2, boolean hasPaused2, boolean autoPaused2, TrackSource pauseSource2) {
        this.pauseBtnVisible = pauseBtnVisible2;
        this.stopBtnVisible = stopBtnVisible2;
        this.startBtnVisible = startBtnVisible2;
        this.modeRes = modeRes2;
        this.pageMode = pageMode2;
        this.hasStartRun = hasStartRun2;
        this.hasPaused = hasPaused2;
        this.autoPaused = autoPaused2;
        this.pauseSource = pauseSource2;
    }

    /**
     * The int argument is unused and only selects this overload, which the no-arg constructor
     * calls with 0. The defaults are: pause button shown, stop and start hidden, icon_map mipmap
     * as mode icon, page mode 1, nothing started or paused, and APP as pause source.
     */
    public StartRunState(int marker) {
        this(true, false, false, R.mipmap.icon_map, 1, false, false, false, TrackSource.APP);
    }
}
