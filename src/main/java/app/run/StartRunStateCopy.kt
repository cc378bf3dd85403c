package app.run

/** Kotlin's data-class copy for StartRunState: each argument left out keeps the current value. */
fun StartRunState.copy(
    pauseBtnVisible: Boolean = this.pauseBtnVisible,
    stopBtnVisible: Boolean = this.stopBtnVisible,
    startBtnVisible: Boolean = this.startBtnVisible,
    modeRes: Int = this.modeRes,
    pageMode: Int = this.pageMode,
    hasStartRun: Boolean = this.hasStartRun,
    hasPaused: Boolean = this.hasPaused,
    autoPaused: Boolean = this.autoPaused,
    pauseSource: TrackSource = this.pauseSource,
): StartRunState = StartRunState(pauseBtnVisible, stopBtnVisible, startBtnVisible, modeRes, pageMode, hasStartRun, hasPaused, autoPaused, pauseSource)
