/*
 * Tracks the physical device angle and keeps the camera manager's target rotation, and its
 * ImageCapture if one exists, in step with it. Each sensor reading is sorted into a rotation
 * value. Only a change of value writes the manager's state and logs the transition.
 */
package app.photo.cache;

import app.log.AppLog;
import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import androidx.camera.core.ImageCapture;


import com.dorbevo.sigma.run.camera.CameraXManager;

public final class DeviceOrientationListener extends OrientationEventListener {

    public final CameraXManager manager;

    public DeviceOrientationListener(Context context, CameraXManager cameraXManager) {
        super(context);
        this.manager = cameraXManager;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int rotation;
        // -1 is OrientationEventListener's unknown reading, reported when the device lies flat. It
        // leaves the current rotation untouched.
        if (orientation == -1) {
            return;
        }
        // Map the device angle to a Surface rotation constant
        if (45 <= orientation && orientation < 135) {
            rotation = 3;
        } else if (135 <= orientation && orientation < 225) {
            rotation = 2;
        } else {
            // With the branches above, each range is 90 degrees wide: 100 yields 3, 200 yields 2,
            // 250 yields 1, and both 0–44 and 315–359 yield 0.
            rotation = 225 <= orientation && orientation < 315 ? 1 : 0;
        }
        CameraXManager current = this.manager;
        // Comparing with the stored value means readings that stay within the same range do not
        // touch ImageCapture again.
        if (rotation != current.targetRotation) {
            android.util.Log.d("CameraXManager", new StringBuilder("设备方向变化: ").append(current.targetRotation).append(" -> ").append(rotation).append(" (角度: ").append(orientation).append("°)").toString());
            CameraXManager cameraXManager = this.manager;
            cameraXManager.targetRotation = rotation;
            ImageCapture imageCapture = cameraXManager.imageCapture;
            if (imageCapture != null) {
                imageCapture.setTargetRotation(rotation);
            }
            AppLog.logDebug("CameraXManager", "已更新ImageCapture目标旋转角度: " + cameraXManager.targetRotation);
        }
    }
}
