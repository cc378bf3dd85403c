package app.dispatch3

import android.app.Activity
import app.permission3.PermissionItem
import kotlin.jvm.internal.Ref
import request.ResultCallback
import com.hjq.permissions.permission.PermissionLists

/** 权限请求结果回调 */
class PermissionResultCallback(
    private val guard: PermissionItem?,
    private val activity: Activity,
    private val onResult: (PermissionGuideState) -> Unit,
    private val clickedGoEnable: Ref.BooleanRef,
    private val requestId: String,
    private val scene: TriggerScene
) : ResultCallback {

    /**
     * Every denial is recorded. userWait true maps to ShownState, which reportResult reports as
     * DO_NOT_ASK_AGAIN; false maps to IdleState, reported as DENIED.
     */
    override fun onPermissionResult(userWait: Boolean) {
        guard?.recordDenial()
        val cooldown: PermissionGuideState = if (userWait) {
            PermissionGuideState.ShownState.INSTANCE
        } else {
            PermissionGuideState.IdleState.INSTANCE
        }
        NotificationPermHelper.reportResult(clickedGoEnable, requestId, scene, cooldown)
        onResult.invoke(cooldown)
    }

    /**
     * On grant, the denial record is reset and DismissedState (GRANTED) is reported. On refusal,
     * ShownState is reported only when the permission is still not granted and its rationale would show, the same
     * test request2 uses to route to the custom guide.
     */
    override fun onDismissResult(userWait: Boolean) {
        val guideEvent: PermissionGuideState
        if (userWait) {
            guard?.resetDenial()
            guideEvent = PermissionGuideState.DismissedState.INSTANCE
        } else {
            guard?.recordDenial()
            val permission = PermissionLists.notification()
            guideEvent = if (!permission.isGranted(activity) && PermissionLists.notification().shouldShowRequestPermissionRationale(activity)) {
                PermissionGuideState.ShownState.INSTANCE
            } else {
                PermissionGuideState.IdleState.INSTANCE
            }
        }
        NotificationPermHelper.reportResult(clickedGoEnable, requestId, scene, guideEvent)
        onResult.invoke(guideEvent)
    }

}
