/*
 * Runs one of two actions on a camera fragment, picked by kind: 0 starts the camera, and any other
 * value closes the dialog and reports the close.
 */
package shoe.edit;

import com.dorbevo.sigma.run.shoes.ShoeCameraFragment;

public final class DismissCameraAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ShoeCameraFragment fragment;

    @Override
    public final Object invoke() {
        ShoeCameraFragment cameraFragment = this.fragment;
        switch (this.kind) {
            case 0:
                cameraFragment.startCamera();
                return kotlin.Unit.INSTANCE;
            default:
                // If dismiss throws, the state-loss variant is tried and a second failure is
                // ignored, so the report below still runs.
                try {
                    cameraFragment.dismiss();
                } catch (Exception e) {
                    try {
                        cameraFragment.dismissAllowingStateLoss();
                    } catch (Exception unused) {
                    }
                }
                // Reached whichever dismiss path was taken; a null callback just skips the report.
                ShoeCameraFragment.ResultCallback resultCallback = cameraFragment.getCallback();
                if (resultCallback != null) {
                    resultCallback.onClosed();
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    public DismissCameraAction(ShoeCameraFragment shoeCameraFragment, int i) {
        this.kind = i;
        this.fragment = shoeCameraFragment;
    }
}
