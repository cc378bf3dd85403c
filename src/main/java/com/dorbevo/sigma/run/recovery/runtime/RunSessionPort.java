/*
 * Port into an open session: read its current tick, admit an accepted point, and pause or resume
 * at a given tick as suspend calls.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import run.recovery.store.PointAdmissionResult;
import run.recovery.store.RunAcceptedPoint;

public interface RunSessionPort {
    long currentTick();

    PointAdmissionResult open(RunAcceptedPoint acceptedPoint);

    Object pauseAt(long tick, Continuation<? super Unit> continuation);

    Object resumeAt(long tick, Continuation<? super Unit> continuation);

}
