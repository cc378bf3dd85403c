/*
 * Runnable that, for mode 0, makes an ImageAnalysisNonBlockingAnalyzer analyze its cached image
 * and, for any other mode, calls notifyReset on a Preview; target must match the mode or the cast
 * throws.
 */
package androidx.camera.core;

public final class AnalyzerPreviewTask implements Runnable {
    public final int mode;
    public final Object target;

    public AnalyzerPreviewTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override public final void run() {
        switch (this.mode) {
            case 0:
                ((ImageAnalysisNonBlockingAnalyzer) this.target).analyzeCachedImage();
                return;
            default:
                ((Preview) this.target).notifyReset();
                return;
        }
    }
}
