package shoe.edit;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dorbevo.sigma.run.shoes.ShoeCameraFragment;

public final class CameraBackKeyListener implements DialogInterface.OnKeyListener {
    public final ShoeCameraFragment fragment;

    // consumes only the release of the back key
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        ShoeCameraFragment cameraFragment = this.fragment;
        // The down event returns false, so one press dismisses only once.
        if (i != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        cameraFragment.dismissWithAnimation();
        return true;
    }

    public CameraBackKeyListener(ShoeCameraFragment shoeCameraFragment) {
        this.fragment = shoeCameraFragment;
    }
}
