/*
 * Runs one action on a SurfaceRequest chosen by mode: mode 0 passes it to SurfaceRequest.e, and
 * any other mode calls willNotProvideSurface, ignoring its boolean result.
 */
package androidx.camera.core;

public final class SurfaceRequestTask implements Runnable {
    public final int mode;
    public final SurfaceRequest surfaceRequest;

    public SurfaceRequestTask(SurfaceRequest surfaceRequest, int mode) {
        this.mode = mode;
        this.surfaceRequest = surfaceRequest;
    }

    @Override public final void run() {
        switch (this.mode) {
            case 0: // left: SurfaceRequest.lambda$new$3 cancels the private mSurfaceFuture
                SurfaceRequest.e(this.surfaceRequest);
                return;
            default:
                this.surfaceRequest.willNotProvideSurface();
                return;
        }
    }
}
