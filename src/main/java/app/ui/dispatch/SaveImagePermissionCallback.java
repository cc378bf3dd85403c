/*
 * Permission-request callback for saving share images. When every requested permission is granted,
 * it launches SaveMultiImageTask with the dialog and paths on the application scope; otherwise it
 * shows a failure toast.
 */
package app.ui.dispatch;

import com.sellafen.slytherin.share.dialog.ShareDialog;

import app.coroutines.CoroutineLauncher;
import app.scope.ApplicationScope;
import request.ResultCallback;
import toast.ToastUtils;

import java.util.List;

public final class SaveImagePermissionCallback implements ResultCallback {
    public final ShareDialog dialog;
    public final List<String> imagePaths;

    public SaveImagePermissionCallback(ShareDialog dialog, List<String> imagePaths) {
        this.dialog = dialog;
        this.imagePaths = imagePaths;
    }

    @Override
    public final void onPermissionResult(boolean allDenied) {
        // Shows the same failure toast whatever value allDenied has.
        ToastUtils.showText("存储未授权，保存失败");
    }

    @Override
    public final void onDismissResult(boolean allGranted) {
        // Only the all-granted case starts saving, so a partial grant is treated as a failure.
        if (allGranted) {
            int defaultIndex = ShareDialog.STABILITY;
            ShareDialog dialog = this.dialog;
            CoroutineLauncher.launch(ApplicationScope.instance, null, null, new SaveMultiImageTask(dialog, imagePaths), 3);
        } else {
            ToastUtils.showText("存储未授权，保存失败");
        }
    }
}
