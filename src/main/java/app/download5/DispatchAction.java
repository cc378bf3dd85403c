/*
 * Packs five unrelated deferred actions into one Function0. The kind field selects the branch in
 * invoke, and each branch casts the three untyped arguments to the types it expects, so a caller
 * must pass them in exactly the order that case reads them. The branches handle the location guide
 * dialog's not-now button, a post-run record card exposure event, reporting notification
 * permission state, fading in district polygons on a map, and binding school ranking data.
 */
package app.download5;

import android.content.Context;

import app.log.AppLog;
import app.dispatch.ActionDispatcher;

import com.dorbevo.sigma.chat.view.RichContentBlockView;
import com.dorbevo.sigma.run.activity.StartRunActivity;
import com.dorbevo.sigma.run.pk.PKRankingFragment;


import app.map.polygon.CaptureMode;
import app.map.polygon.MapDelegate;

import app.callaren.RegionLevel;

import kotlin.Unit;

import app.dispatch3.NotificationPermTracker;
import app.dispatch3.PermissionStatus;
import app.dispatch3.TriggerScene;

import org.json.JSONObject;

import chattrack.ChatTrackPoint;

import app.zalnoren.proto.EventType;

import kotlin.jvm.functions.Function0;

import app.school3.SchoolDailyRankingResponse;
import app.school3.SchoolRankingDetailResponse;

import java.util.ArrayList;
import java.util.Collection;

import com.hjq.permissions.permission.PermissionLists;

public final class DispatchAction implements Function0 {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * Values 0 to 3 pick a named case. Every other value, including negatives, falls through to
     * the school ranking branch.
     */
    public final int kind;

    public DispatchAction(int kind, Object arg1, Object arg2, Object arg3) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // 权限引导弹窗点击“暂不设置”
                DownloadPool requestId = (DownloadPool) this.arg1;
                Function0 callback = (Function0) this.arg2;
                Context context = (Context) this.arg3;

                // Reporting is skipped when there is no requestId, but the callback still runs.
                // LocationPermTracker chooses the denied result from the context.
                if (requestId != null) {
                    AppLog.logDebug("LocationPermTracker", "埋点④权限引导弹窗暂不设置 requestId=" + requestId.rejectPolicy + " scene=" + LocationPermTracker.getSceneName((LocationScene) requestId.downloadExecutor));
                    LocationPermTracker.reportEvent(121830, "permission_location_listener_location_permission_guide_cancel_ck", EventType.CLICK, requestId, new ActionDispatcher(1));
                    LocationPermTracker.reportFinalResult(requestId, LocationPermTracker.getDeniedResult(context));
                }
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // 跑后记录卡片曝光埋点
                JSONObject recordEvent = (JSONObject) this.arg1;
                RichContentBlockView view = (RichContentBlockView) this.arg2;
                JSONObject content = (JSONObject) this.arg3;

                JSONObject leftBtn = recordEvent.optJSONObject("leftBtn");
                String dayId = null;
                if (leftBtn != null) {
                    dayId = leftBtn.optString("dayId");
                    // An empty leftBtn dayId counts as missing, so rightBtn is tried next. The
                    // rightBtn value is passed on as read, even when it is empty.
                    if (dayId != null && dayId.length() == 0) {
                        dayId = null;
                    }
                }
                if (dayId == null) {
                    JSONObject rightBtn = recordEvent.optJSONObject("rightBtn");
                    dayId = rightBtn != null ? rightBtn.optString("dayId") : null;
                }
                Iterable btnKeys = (Iterable) kotlin.collections.CollectionsKt.listOf(new String[]{"leftBtn", "rightBtn"});
                // 任一按钮带有非空文案
                boolean hasText = false;
                // The dayId comes from recordEvent, while button text and recordedType come from
                // content. The loop stops at the first button with non-empty text, so a leftBtn
                // text of "" and a rightBtn text of "Go" make hasText true.
                if (!(btnKeys instanceof Collection) || !((Collection) btnKeys).isEmpty()) {
                    for (Object key : btnKeys) {
                        JSONObject btn = content.optJSONObject((String) key);
                        String text = btn != null ? btn.optString("text") : null;
                        if (text != null && text.length() != 0) {
                            hasText = true;
                            break;
                        }
                    }
                }
                // The last argument is true only when the card is no older than a day, content's
                // recordedType is 0, and hasText holds. A missing recordedType key reads as -1,
                // which makes it false.
                view.trackCardEvent(ChatTrackPoint.REST_POSTRUN_EXPOSE, null, dayId,
                        RichContentBlockView.getExtraActionType(recordEvent), null,
                        !view.isOlderThanOneDay() && content.optInt("recordedType", -1) == 0 && hasText);
                return Unit.INSTANCE;
            }
            case 2: {
                // 从设置页返回后上报定位权限状态
                StartRunActivity activity = (StartRunActivity) this.arg1;
                TriggerScene triggerScene = (TriggerScene) this.arg2;
                String rejectPolicy = (String) this.arg3;

                // The status is GRANTED when the notification permission is held. When it is not
                // held and no rationale should be shown, the status is DO_NOT_ASK_AGAIN. Otherwise
                // it is DENIED.
                NotificationPermTracker.trackSettingResult(rejectPolicy, triggerScene,
                        PermissionLists.notification().isGranted(activity) ? PermissionStatus.GRANTED
                        : (!PermissionLists.notification().isGranted(activity) ? !PermissionLists.notification().shouldShowRequestPermissionRationale(activity) : false) ? PermissionStatus.DO_NOT_ASK_AGAIN
                        : PermissionStatus.DENIED);
                return Unit.INSTANCE;
            }
            case 3: {
                // 展示区县级多边形
                MapDelegate delegate = (MapDelegate) this.arg1;
                Function0 callback = (Function0) this.arg2;
                CaptureMode captureMode = (CaptureMode) this.arg3;

                // The polygon count passed is the current size of delegate.districtPolygons, which
                // must be an ArrayList for the cast to succeed.
                delegate.fadeInPolygons(captureMode, ((ArrayList) delegate.districtPolygons).size(), RegionLevel.DISTRICT, callback);
                return Unit.INSTANCE;
            }
            default: {
                // 绑定学校排行数据
                PKRankingFragment fragment = (PKRankingFragment) this.arg1;
                SchoolRankingDetailResponse schoolDetail = (SchoolRankingDetailResponse) this.arg2;
                SchoolDailyRankingResponse schoolDaily = (SchoolDailyRankingResponse) this.arg3;

                // arg2 holds the detail response and arg3 the daily response, but bindSchoolData
                // takes the daily one first.
                fragment.bindSchoolData(schoolDaily, schoolDetail);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Builds a kind 3 action. The callback goes to arg2 and captureMode to arg3 so that the case 3
     * casts line up, even though the parameters arrive in the other order.
     */
    public DispatchAction(MapDelegate delegate, CaptureMode captureMode, Function0 callback) {
        this.kind = 3;
        this.arg1 = delegate;
        this.arg3 = captureMode;
        this.arg2 = callback;
    }
}
