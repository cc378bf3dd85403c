package androidx.camera.core;

import androidx.arch.core.util.Function;
import androidx.camera.core.impl.EncoderProfilesProxy;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.video.internal.BackupHdrProfileEncoderProfilesProvider;

import java.util.List;

/**
 * mode fixes the expected input: a List for 0, a DynamicRange for 1, and a VideoProfileProxy for
 * any other value. Any other input type throws ClassCastException.
 */
public final class CameraMappingFunction implements Function {
    public final int mode;

    public CameraMappingFunction(int mode) {
        this.mode = mode;
    }

    @Override public final Object apply(Object input) {
        switch (this.mode) {
            case 0:
                return null; // ImageCapture.lambda$submitStillCaptureRequest$5 written out: it returns null
            case 1: // left: DefaultSurfaceProcessor's (DynamicRange) constructor is package-private in the library
                return new DefaultSurfaceProcessor((DynamicRange) input);
            default: // left: the served BackupHdrProfileEncoderProfilesProvider holds no such lambda (only private statics)
                return BackupHdrProfileEncoderProfilesProvider.a((EncoderProfilesProxy.VideoProfileProxy) input);
        }
    }
}
