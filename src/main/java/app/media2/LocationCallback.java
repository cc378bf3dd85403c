/*
 * Turns the first location result into the outcome of a suspended coroutine. On success the fix
 * becomes a LocationPoint through the broadcast point factory. The continuation resumes with that
 * point only if the fix is recent by the injected clock. A stale, future-dated or unbuildable
 * point, or a failure report, resumes it with an IllegalStateException instead. The started flag,
 * shared with whoever made this callback, lets only one of onSuccess or onFailure resume.
 */
package app.media2;

import broadcast2.BroadcastController;
import app.location.service.LocationService;
import app.location2.DeviceStatusResponse;
import app.location2.LocationInfo;
import app.running.RealtimeRunningRequest;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CancellableContinuation;

public final class LocationCallback implements LocationService.LocationCallback {
    public final AtomicBoolean started;
    /**
     * Clock giving the current time, compared against the point's locate time to get its age.
     */
    public final Function0<Long> nowMillis;
    public final CancellableContinuation<RealtimeRunningRequest.LocationPoint> continuation;

    public LocationCallback(AtomicBoolean started, Function0<Long> nowMillis,
            CancellableContinuation<RealtimeRunningRequest.LocationPoint> continuation) {
        this.started = started;
        this.nowMillis = nowMillis;
        this.continuation = continuation;
    }

    @Override
    public final void onSuccess(LocationInfo locationInfo) {
        // Only the first callback resumes the continuation.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        RealtimeRunningRequest.LocationPoint point = BroadcastController.PointFactory.INSTANCE.create(
                locationInfo.getLongtitude(), locationInfo.getLatitude(), locationInfo.getUpdateTimeMillis(),
                locationInfo.getAltitude());
        if (point != null) {
            // Example: now 1,000,000 and locatetime 900,000 give age 100,000, which is accepted;
            // locatetime 1,200,000 gives -200,000, which is rejected as lying in the future.
            long age = nowMillis.invoke().longValue() - point.getLocatetime();
            // Accept a fix taken at most five minutes ago.
            if (0L <= age && age < 300001L) {
                continuation.resumeWith(point);
                return;
            }
        }
        IllegalStateException e = new IllegalStateException("Invalid start location");
        continuation.resumeWith(ResultKt.createFailure(e));
    }

    @Override
    public final void onFailure(DeviceStatusResponse deviceStatusResponse) {
        // Same one-shot guard as onSuccess, so a late failure cannot resume a continuation that is
        // already completed.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        IllegalStateException e = new IllegalStateException("Start location failed: "
                + deviceStatusResponse.getErrorCode() + ", " + deviceStatusResponse.getReason());
        continuation.resumeWith(ResultKt.createFailure(e));
    }
}
