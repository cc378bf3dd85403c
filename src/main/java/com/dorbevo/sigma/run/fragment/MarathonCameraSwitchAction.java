/*
 * No-argument action picked by $r8$classId: 0 logs that camera permission was granted and calls
 * initCamera on the fragment, and any other value logs a pull-down close callback and calls
 * closeCamera.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.log.AppLog;

public final class MarathonCameraSwitchAction implements Function0<Unit> {
    public final int $r8$classId;
    public final MarathonCameraFragment this$0;

    /**
     * The parameter order is fragment then id, the reverse of CallaRenDeferredAction.
     */
    public MarathonCameraSwitchAction(MarathonCameraFragment marathonCameraFragment, int i) {
        this.$r8$classId = i;
        this.this$0 = marathonCameraFragment;
    }

    @Override
    public final Unit invoke() {
        switch (this.$r8$classId) {
            case 0:
                AppLog.logDebug("MarathonCameraFragment", "相机权限已授予，开始初始化CameraX");
                this.this$0.initCamera();
                break;
            default:
                AppLog.logDebug("MarathonCameraFragment", "收到相机预览容器的下拉关闭回调");
                this.this$0.closeCamera();
                break;
        }
        return Unit.INSTANCE;
    }
}
