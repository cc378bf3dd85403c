/*
 * Routes one View click to a handler chosen by an integer action id, with the clicked screen
 * object supplied as an untyped target. The constructor stores the pair, and onClick casts the
 * target to the type that id expects before acting on it. Ids 0 to 28 each have their own case,
 * and any other id falls to the default branch, which treats the target as a RuningTipFragment.
 * The class keeps no state of its own beyond the pair. Handlers change fields on their targets,
 * send tracking events, or start coroutines and activities.
 */
package app.widget;

import app.zalnoren.proto.EventType;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.reflect.KProperty;

import toast.ToastHelper;
import com.sellafen.slytherin.biz_common.dialog.CommonDoubleButtonDialog;
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction;
import com.sellafen.slytherin.biz_common.permissions.dialog.PermissionSettingDialog;
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.ixrara.slytherin.data.account.SecurityConfig;
import com.ixrara.slytherin.data.account.UserInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.hjq.permissions.permission.base.IPermission;
import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.activity.TalkWithDevActivity;
import com.dorbevo.sigma.account.dialog.PrivateDialog;
import com.dorbevo.sigma.account.fragment.AvatarEditFragment;
import com.dorbevo.sigma.account.fragment.onboard.OnboardingFragment;
import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewBottomView;
import com.dorbevo.sigma.album.select.core.MaterialSelectActivity;
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;
import com.dorbevo.sigma.chat.binder.ChatEvent;
import com.dorbevo.sigma.chat.view.ChatInputView;
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayRestCardView;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.fragment.ConnectErrorFragment;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.connect.viewmodel.ConnectErrorViewModel;
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;
import com.dorbevo.sigma.home.BottomTabLayout;
import com.dorbevo.sigma.home.HomeTabSwitcher;
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment;
import com.dorbevo.sigma.profile.VersionInfoActivity;
import com.dorbevo.sigma.route.activity.LordeVioPhotoPreviewActivity;
import com.dorbevo.sigma.route.dialog.LordeVioNavDialogFragment;
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment;
import com.dorbevo.sigma.run.activity.StartRunActivity;
import com.dorbevo.sigma.run.dialog.GuideOpenMorePermissionDialogFragment;
import com.dorbevo.sigma.run.dialog.RunSettleDialogFragment;
import com.dorbevo.sigma.run.fragment.EquipmentFragment;
import com.dorbevo.sigma.run.fragment.MapRunGameFragment;
import com.dorbevo.sigma.run.fragment.MarathonEditTimeFragment;
import com.dorbevo.sigma.run.fragment.RunGameQuitFragment;
import com.dorbevo.sigma.run.fragment.RuningTipFragment;
import com.bellanor.google.protobuf.u_2;
import trace.TraceIdHolder;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.RomUtils;

import app.oncall.OncallReportContinuationKt;
import app.animation4.DispatchFunction;
import account.bind.AvatarEditViewModel;
import com.dorbevo.sigma.run.fragment.delegate.BottomSheetDelegate;
import chat.ChatMessageItem;
import app.coroutines.CoroutineLauncher;
import app.coroutines.MainDispatchers;
import app.connect2.OnGoToTopRefresh;
import dialog.BatteryOptimizationListener;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.resources.LanguageManager;
import app.lambdas.MultiActionCallback;
import app.lambdas.OnboardingSkipEventCoroutine;
import kotlin.Unit;
import app.signing.ParamProvider;
import app.log.AppLog;
import app.map.polygon.MapDelegate;
import com.hjq.permissions.permission.PermissionLists;
import request.PermissionRequestBuilder;
import profile.FlagState;
import app.connect.listener.ConnectErrorReconnectCoroutineKt;
import app.drarario.RouteCollectionSheet;
import app.router2.FlooRouter;
import app.run.TrackSource;
import app.account3.AccountManager;
import settings.SystemSettings;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import app.tab.Tab;
import textview.TextViewHelper;
import toast.ToastUtils;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

import java.util.ArrayList;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

/* Click listener shared by several screens; the action id selects the handler. */
public final class ClickDelegate implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick. It must agree with the runtime type of target, because
     * each branch casts without checking, so a mismatched pair fails with ClassCastException only
     * when the view is clicked.
     */
    public final int actionId;
    /**
     * Object the chosen branch acts on. Branch 11 treats it as a possibly null Function0 and
     * ignores the click when it is null. Every other branch dereferences it.
     */
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        // Preset to null so branch 5 can leave it unset when there is no user info, which then
        // counts as not under audit.
        Integer num = null;
        FlagState flagState = null;
        // Each case ends with return or throw, so no branch falls through into the next.
        switch (i) {
            case 0:
                CommonDoubleButtonDialog commonDoubleButtonDialog = (CommonDoubleButtonDialog) this.target;
                // The result callback is optional. When it is null the dialog still closes.
                Function1<? super Boolean, Unit> function1 = commonDoubleButtonDialog.onResult;
                if (function1 != null) {
                    // The callback runs before dismiss, so it sees a positive result while the
                    // dialog is still showing.
                    function1.invoke(Boolean.TRUE);
                }
                commonDoubleButtonDialog.dismiss();
                return;
            case 1:
                ((PermissionSettingDialog) this.target).getBuilder().getClass();
                return;
            case 2:
                int defaultFlags = WebViewActivity.defaultFlags;
                ((WebViewActivity) this.target).finish();
                return;
            case 3:
                int initialValue = TalkWithDevActivity.initialValue;
                TalkWithDevActivity talkWithDevActivity = (TalkWithDevActivity) this.target;
                talkWithDevActivity.getClass();
                // The analytics event is sent first. The copy, the toast and the report below
                // follow it in that order.
                EventTracker feedbackTracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder feedbackEvent = new TrackEvent2.EventBuilder();
                feedbackEvent.eventId = 86123;
                feedbackEvent.pageName = "usercenter_feedback_page";
                feedbackEvent.eventName = "usercenter_contact_copy_uid";
                feedbackEvent.eventType = EventType.CLICK;
                feedbackTracker.track(feedbackEvent);
                AccountManager.INSTANCE.getClass();
                // The UID the page shows (TalkWithDevActivity's tvUid): the signed-in user's id.
                String uid = AccountManager.getUserId2();
                // The literal "clipboard" is the platform's clipboard service name, looked up
                // through the application context rather than the activity.
                Object systemService = XYUtilsCenter.getApplication().getSystemService("clipboard");
                ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("label", uid));
                ToastUtils.showText(talkWithDevActivity.getString(R.string.aiChat_copySuccess));
                // The report runs on the main dispatcher inside the activity's lifecycle scope, so
                // it is cancelled if the activity is destroyed before it finishes.
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(talkWithDevActivity), MainDispatchers.dispatcher, null, (scope, continuation) -> OncallReportContinuationKt.reportOncall(continuation), 2);
                return;
            case 4:
                PrivateDialog privateDialog = (PrivateDialog) this.target;
                // The confirm callback receives the dialog itself and runs before the tracking
                // event is sent.
                privateDialog.getOnConfirm().invoke(privateDialog);
                EventTracker privacyTracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder privacyEvent = new TrackEvent2.EventBuilder();
                privacyEvent.eventId = 84566;
                privacyEvent.pageName = "onboarding_choose_login";
                privacyEvent.eventName = "onboarding_agree_privacy_alert_click";
                privacyEvent.eventType = EventType.CLICK;
                privacyTracker.track(privacyEvent);
                return;
            case 5:
                AvatarEditFragment avatarEditFragment = (AvatarEditFragment) this.target;
                KProperty<Object>[] avatarProperties = AvatarEditFragment.properties;
                // There are three outcomes, checked in order. If the account's security config
                // restricts avatars, a toast is shown. If the audit status equals 1, the audit
                // toast is shown. Otherwise the picker opens and a tracking event is sent.
                UserInfo userInfo2 = avatarEditFragment.getViewModel().userInfo;
                SecurityConfig securityConfig = userInfo2 != null ? userInfo2.getSecurityConfig() : null;
                // A missing user or security config counts as unrestricted, so the click falls
                // through to the audit check.
                if (securityConfig != null ? securityConfig.getRestrictAvatar() : false) {
                    String restrictToast = securityConfig.getRestrictToast();
                    if (restrictToast == null) {
                        // Fixed fallback text for when the config restricts avatars but supplies
                        // no toast message.
                        restrictToast = "功能维护中，暂时不可修改";
                    }
                    ToastHelper.show(restrictToast);
                    return;
                }
                if (userInfo2 != null) {
                    num = userInfo2.getAuditStatus();
                }
                // A null status, or any value other than 1, opens the picker. For example, status
                // 0 opens it and status 1 shows the audit message.
                if (num == null || num.intValue() != 1) {
                    Bundle bundle = new Bundle();
                    // The picker's whole setup travels as one object in the "page_config" extra,
                    // with an empty Bundle attached.
                    MaterialSelectPageCfg materialSelectPageCfg = new MaterialSelectPageCfg("publish_album", null, 15, true, 1, 100.0f, 100.0f, false, null, 1.0f, 1, 0, "photo", 0, "album", "album", "", bundle, null, "all", null, false);
                    Intent intent = new Intent(avatarEditFragment.getContext(), (Class<?>) MaterialSelectActivity.class);
                    intent.putExtra("page_config", materialSelectPageCfg);
                    avatarEditFragment.startActivity(intent);
                    EventTracker avatarTracker = TrackerFactory.getTracker();
                    TrackEvent2.EventBuilder avatarEvent = new TrackEvent2.EventBuilder();
                    avatarEvent.eventId = 84545;
                    avatarEvent.pageName = "usercenter_basic_info";
                    avatarEvent.eventName = "usercenter_avator";
                    avatarEvent.eventType = EventType.CLICK;
                    avatarTracker.track(avatarEvent);
                    return;
                }
                // Reached only when the status is exactly 1. By then userInfo2 is known to be
                // non-null, because num could only be set from it.
                String auditText = userInfo2.getAuditText();
                if (auditText == null) {
                    auditText = "资料正在审核中，暂无法修改";
                }
                ToastHelper.show(auditText);
                return;
            case 6:
                OnboardingFragment onboardingFragment = (OnboardingFragment) this.target;
                // Runs in the view lifecycle owner's scope rather than the fragment's own, so the
                // work stops when the fragment's view is destroyed.
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(onboardingFragment.getViewLifecycleOwner()), null, null, (scope, continuation) -> new OnboardingSkipEventCoroutine().run(continuation), 3);
                return;
            case 7:
                SelectAgeFragment selectAgeFragment = (SelectAgeFragment) this.target;
                // Moves the cursor to the end of the year field. For text "1990" the length is 4,
                // so the selection lands after the last digit.
                selectAgeFragment.getViewBinding().edtYear.setSelection(String.valueOf(selectAgeFragment.getViewBinding().edtYear.getText()).length());
                return;
            case 8:
                MaterialPreviewBottomView.BottomActionListener bottomActionListener = ((MaterialPreviewBottomView) this.target).getListener();
                if (bottomActionListener != null) {
                    // With no listener set, the click does nothing.
                    bottomActionListener.onSortChanged();
                    return;
                }
                return;
            case 9:
                int viewHolderFlag = AiMessageItemBinder.ViewHolder.NONE;
                AiMessageItemBinder.ViewHolder viewHolder = (AiMessageItemBinder.ViewHolder) this.target;
                // The selection is cleared only while the popup is hidden. A click while the popup
                // is showing is ignored.
                if (!viewHolder.getPopupWindow().isShowing()) {
                    // The item is told about the cleared selection before the markdown view drops
                    // its own selection.
                    viewHolder.onAction.invoke(new ChatEvent.ClearSelection(viewHolder.getItem()));
                    viewHolder.binding.tvMarkdown.clearSelection();
                    return;
                }
                return;
            case 10:
                ChatInputView chatInputView = (ChatInputView) this.target;
                // Flips between the two input modes. Any other mode value reaches the default
                // branch and throws.
                switch (chatInputView.getInputMode()) {
                    case Voice:
                        chatInputView.setInputMode(ChatInputView.InputMode.Keyboard);
                        return;
                    case Keyboard:
                        chatInputView.setInputMode(ChatInputView.InputMode.Voice);
                        return;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            case 11:
                Function0 function02 = (Function0) this.target;
                if (function02 != null) {
                    function02.invoke();
                    return;
                }
                return;
            case 12:
                CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
                CommonHealthConnectFragment commonHealthConnectFragment = (CommonHealthConnectFragment) this.target;
                // Two state reads run one after the other against the view model. The first passes
                // a callback bound to the fragment, the second a dispatch function.
                ViewModelStateContainerKt.withState(commonHealthConnectFragment.getViewModel(), new MultiActionCallback(commonHealthConnectFragment, 9));
                ViewModelStateContainerKt.withState(commonHealthConnectFragment.getViewModel(), new DispatchFunction(14));
                return;
            case 13:
                ConnectErrorFragment connectErrorFragment = (ConnectErrorFragment) this.target;
                // The reconnect coroutine is launched before the activity is finished. If the
                // fragment has no activity, only the reconnect runs.
                CoroutineLauncher.launch(connectErrorFragment.getViewModel().getViewModelScope(), null, null, (scope, continuation) -> ConnectErrorReconnectCoroutineKt.ConnectErrorReconnectCoroutine(continuation), 3);
                androidx.fragment.app.FragmentActivity fragmentActivity = connectErrorFragment.getActivity();
                if (fragmentActivity != null) {
                    fragmentActivity.finish();
                    return;
                }
                return;
            case 14:
                DataImportFragment dataImportFragment = (DataImportFragment) this.target;
                // The pending snackbar is dismissed first, so it does not stay on screen during
                // the jump to the top.
                Snackbar snackbar = dataImportFragment.snackbar;
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                // Pull-to-refresh and load-more are both turned off while the refresh started
                // below runs. shouldRefresh is set so the fragment can tell this refresh apart.
                dataImportFragment.getViewBinding().srlDiaryInConnect.setEnableRefresh(false);
                dataImportFragment.getViewBinding().srlDiaryInConnect.setEnableLoadMore(false);
                dataImportFragment.shouldRefresh = true;
                // Scrolls the import list back to its first item before the view model reloads.
                dataImportFragment.getViewBinding().rcvImport.smoothScrollToPosition(0);
                DataImportViewModel dataImportViewModel = dataImportFragment.getViewModel();
                AppLog.logInfo(dataImportViewModel.logTag, "用户点击去看看，准备刷新数据");
                // A dispatch to the view model comes before the refresh coroutine is launched in
                // the view model's own scope.
                dataImportViewModel.dispatch(new CollectionDispatchFunction(12));
                CoroutineLauncher.launch(dataImportViewModel.getViewModelScope(), null, null, new OnGoToTopRefresh(dataImportViewModel, null), 3);
                // The newDataPending flag is cleared last, after the refresh has been started.
                dataImportViewModel.newDataPending.set(false);
                return;
            case 15:
                BottomTabLayout bottomTabLayout = (BottomTabLayout) this.target;
                // The notice is hidden and the click is tracked before switching tabs. Both still
                // happen when no switcher is attached.
                bottomTabLayout.hideSigNotice(true);
                EventTracker tabTracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder tabEvent = new TrackEvent2.EventBuilder();
                tabEvent.eventId = 84406;
                tabEvent.pageName = "tab_page_main";
                tabEvent.eventName = "appframe_sig_click";
                tabEvent.eventType = EventType.CLICK;
                tabTracker.track(tabEvent);
                HomeTabSwitcher homeTabSwitcher = bottomTabLayout.fragmentSwitcher;
                if (homeTabSwitcher != null) {
                    // Without a switcher, the click ends after hiding the notice and tracking.
                    homeTabSwitcher.showTab(Tab.Chat);
                    return;
                }
                return;
            case 16:
                RunTypeBottomSheetDialogFragment runTypeBottomSheetDialogFragment = (RunTypeBottomSheetDialogFragment) this.target;
                String queryContent = runTypeBottomSheetDialogFragment.state.getTrainingPlanQueryContent();
                // The sheet closes only when the state holds query content. With no content the
                // click does nothing and the sheet stays open.
                if (queryContent != null) {
                    // The query is stored on the fragment before dismissing, so it is already in
                    // place while the dismissal runs. dismissAllowingStateLoss lets the dismissal
                    // go through even after state has been saved.
                    runTypeBottomSheetDialogFragment.pendingQueryContent = queryContent;
                    runTypeBottomSheetDialogFragment.dismissAllowingStateLoss();
                    return;
                }
                return;
            case 17:
                // flagState keeps its null preset unless the activity holds a helper.
                FlagState flagState2 = ((VersionInfoActivity) this.target).lifecycleHelper;
                if (flagState2 != null) {
                    flagState = flagState2;
                }
                // Records tap times; a full set of taps within two seconds toggles the debug entry.
                long[] timestamps = flagState.timestamps;
                // Shifts every timestamp one slot toward index 0, dropping the oldest, so the
                // newest tap can go in the last slot. The array works as a fixed-length window of
                // recent taps.
                System.arraycopy(timestamps, 1, timestamps, 0, timestamps.length - 1);
                timestamps[timestamps.length - 1] = SystemClock.uptimeMillis();
                // The oldest kept tap must lie within 2000 ms of now. For example, with five slots
                // and taps at 0, 400, 800, 1200 and 1600 ms, slot 0 holds 0, which is within 2000
                // ms of 1600, so the check passes.
                if (timestamps[0] >= SystemClock.uptimeMillis() - 2000) {
                    int length = timestamps.length;
                    ArrayList arrayList = new ArrayList();
                    // Zero marks a slot that has not been filled since the last reset. Counting
                    // only non-zero slots makes sure a partly filled window cannot toggle the
                    // flag.
                    for (long timestamp : timestamps) {
                        if (timestamp != 0) {
                            arrayList.add(Long.valueOf(timestamp));
                        }
                    }
                    // The toggle needs every slot filled with a recent tap. A window with any zero
                    // slot is ignored even if its real taps were quick.
                    if (length == arrayList.size()) {
                        if (flagState.enabled) {
                            // Clearing the timestamps on both paths means the next toggle needs a
                            // complete new burst of taps.
                            long[] clearedTimestamps = flagState.timestamps;
                            int clearedLength = clearedTimestamps.length;
                            for (int index = 0; index < clearedLength; index++) {
                                clearedTimestamps[index] = 0;
                            }
                            flagState.enabled = false;
                        } else {
                            long[] resetTimestamps = flagState.timestamps;
                            int resetLength = resetTimestamps.length;
                            for (int index = 0; index < resetLength; index++) {
                                resetTimestamps[index] = 0;
                            }
                            flagState.enabled = true;
                            // The debug route is opened only when the flag turns on. Any exception
                            // from navigation is swallowed, and the flag stays enabled anyway.
                            try {
                                Set<String> reservedKeys = FlooRouter.INSTANCE.getRESERVED_KEYS();
                                FlooRouter.build("sigma://debug").navigate(false);
                            } catch (Exception unused) {
                            }
                        }
                    }
                }
                return;
            case 18:
                int photoIndex = LordeVioPhotoPreviewActivity.DEFAULT_INDEX;
                ((LordeVioPhotoPreviewActivity) this.target).O(false);
                return;
            case 19:
                ((LordeVioNavDialogFragment) this.target).dismissAllowingStateLoss();
                return;
            case 20:
                ((LordeVioMainFragment) this.target).requireActivity().finish();
                return;
            case 21:
                ((RouteCollectionSheet) this.target).getOnEmptyAction().invoke();
                return;
            case 22:
                StartRunActivity startRunActivity = (StartRunActivity) this.target;
                AppLog.logDebug("run_core", "running_resume 点停恢复");
                // Resumes the run and records the app as the source of the resume.
                startRunActivity.resumeRun(TrackSource.APP);
                return;
            case 23:
                GuideOpenMorePermissionDialogFragment guideOpenMorePermissionDialogFragment = (GuideOpenMorePermissionDialogFragment) this.target;
                // The counter goes up on every click, on both of the paths below.
                guideOpenMorePermissionDialogFragment.resultSecond++;
                // The brand check picks the path. On a match, the app's permission page opens and
                // the button is restyled with a white stroke and text and a localized label.
                // Otherwise the battery optimization permission is requested.
                if (RomUtils.INSTANCE.isBrandOrManufacturer("xiaomi")) {
                    SystemSettings.instance.openAppPermissionPage(guideOpenMorePermissionDialogFragment.requireContext());
                    TextViewPlus textViewPlus = guideOpenMorePermissionDialogFragment.getViewBinding().tvPowerSetting;
                    TextViewHelper helper = textViewPlus.getHelper();
                    if (helper != null) {
                        // The stroke color is changed only when the view has a helper. update()
                        // applies the change.
                        helper.strokeColor = Color.parseColor("#80FFFFFF");
                        helper.update();
                    }
                    textViewPlus.setTextColor(Color.parseColor("#FFFFFFFF"));
                    String localizedString = LanguageManager.getLocalizedString(com.dorbevo.sigma.run.R.string.common_goCheck);
                    textViewPlus.setText(localizedString);
                    return;
                }
                PermissionRequestBuilder permissionRequest = PermissionRequestBuilder.of(null, guideOpenMorePermissionDialogFragment);
                IPermission permission = PermissionLists.batteryOptimization();
                ArrayList<IPermission> requestedPermissions = (ArrayList) permissionRequest.permissionList;
                // Removing the permission before adding it leaves it in the request list once, at
                // the end, even if it was already there.
                requestedPermissions.remove(permission);
                requestedPermissions.add(permission);
                // The listener is bound to the dialog fragment and receives the result of the
                // permission request.
                permissionRequest.start(new BatteryOptimizationListener(guideOpenMorePermissionDialogFragment));
                return;
            case 24:
                int settleFlag = RunSettleDialogFragment.defaultFlag;
                AppLog.logDebug("run_core", "appframe_run_recover_reject 恢复开跑弹窗结束");
                EventTracker recoverTracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder recoverEvent = new TrackEvent2.EventBuilder();
                recoverEvent.eventId = 84656;
                recoverEvent.pageName = "tab_page_map";
                recoverEvent.eventName = "appframe_run_recover_reject";
                // The same session value and trace id are attached here and again as tags on the
                // performance report below, so both records can be matched.
                recoverEvent.putAttribute("run_session_id", u_2.d);
                recoverEvent.putAttribute("note_id", TraceIdHolder.traceId);
                recoverEvent.eventType = EventType.CLICK;
                recoverTracker.track(recoverEvent);
                String noteId = TraceIdHolder.traceId;
                TrackerEventDetail.Builder detailBuilder = new TrackerEventDetail.Builder();
                detailBuilder.name = "appframe_run_recover_reject";
                // The performance report uses a sample rate of 1.0 and the page name tab_page_map.
                detailBuilder.setSampleRate(1.0d);
                detailBuilder.putTag("page_name", "tab_page_map");
                detailBuilder.putTag("note_id", noteId);
                detailBuilder.putTag("run_session_id", u_2.d);
                TrackerManager.instance.report(detailBuilder);
                RunSettleDialogFragment runSettleDialogFragment = (RunSettleDialogFragment) this.target;
                // The dialog is dismissed before the settle callback runs. A null callback leaves
                // only the dismissal.
                runSettleDialogFragment.dismiss();
                Function0<Unit> function03 = runSettleDialogFragment.onSettle;
                if (function03 != null) {
                    function03.invoke();
                    return;
                }
                return;
            case 25:
                ((EquipmentFragment) this.target).getClass();
                return;
            case 26:
                MapRunGameFragment mapRunGameFragment = (MapRunGameFragment) this.target;
                // Toggles the rank scope and moves the map camera to match. SCHOOL switches to
                // COUNTRY, and COUNTRY switches back to SCHOOL. Any other value throws.
                switch (mapRunGameFragment.rankScope) {
                    case SCHOOL:
                        mapRunGameFragment.getViewBinding().scopeIcon.setImageResource(com.dorbevo.sigma.run.R.drawable.icon_map_school);
                        // Uses the last known position when it is a valid non-zero coordinate.
                        // Otherwise it falls back to the pending position. Either way the camera
                        // uses zoom 4.5 over 500 ms.
                        if (ParamProvider.isValidNonZeroCoordinate(mapRunGameFragment.lastLatitude, mapRunGameFragment.lastLongitude)) {
                            MapDelegate mapDelegate3 = mapRunGameFragment.mapHelper;
                            if (mapDelegate3 == null) {
                                mapDelegate3 = null;
                            }
                            mapDelegate3.animateCamera(mapRunGameFragment.lastLatitude, mapRunGameFragment.lastLongitude, 4.5f, 500L);
                        } else {
                            MapDelegate mapDelegate4 = mapRunGameFragment.mapHelper;
                            if (mapDelegate4 == null) {
                                mapDelegate4 = null;
                            }
                            mapDelegate4.animateCamera(mapRunGameFragment.pendingLatitude, mapRunGameFragment.pendingLongitude, 4.5f, 500L);
                        }
                        mapRunGameFragment.rankScope = MapRunGameFragment.RankScope.COUNTRY;
                        break;
                    case COUNTRY:
                        mapRunGameFragment.getViewBinding().scopeIcon.setImageResource(com.dorbevo.sigma.run.R.drawable.icon_map_contry);
                        MapDelegate mapDelegate = mapRunGameFragment.mapHelper;
                        if (mapDelegate == null) {
                            mapDelegate = null;
                        }
                        // The country view resets the map first, then animates to the pending
                        // position at the fragment's stored zoom over 500 ms.
                        mapDelegate.reset();
                        MapDelegate mapDelegate2 = mapRunGameFragment.mapHelper;
                        if (mapDelegate2 == null) {
                            mapDelegate2 = null;
                        }
                        mapDelegate2.animateCamera(mapRunGameFragment.pendingLatitude, mapRunGameFragment.pendingLongitude, mapRunGameFragment.mapZoom, 500L);
                        mapRunGameFragment.rankScope = MapRunGameFragment.RankScope.SCHOOL;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                BottomSheetDelegate bottomSheetDelegate2 = mapRunGameFragment.bottomSheetDelegate;
                // Haptic feedback fires only when
                // the sheet is collapsed.
                if ((bottomSheetDelegate2 != null ? bottomSheetDelegate2 : null).getBehavior().getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mapRunGameFragment.vibrate();
                }
                BottomSheetDelegate bottomSheetDelegate3 = mapRunGameFragment.bottomSheetDelegate;
                if (bottomSheetDelegate3 == null) {
                    bottomSheetDelegate3 = null;
                }
                bottomSheetDelegate3.getClass();
                // Any exception from the bottom sheet behavior is printed and swallowed, so the
                // click always completes.
                try {
                    BottomSheetBehavior<?> bottomSheetBehavior = bottomSheetDelegate3.getBehavior();
                    // A half-expanded sheet collapses, and any
                    // other state is left alone.
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 27:
                // The click closes the hosting dialog, and does nothing when there is none.
                BottomSheetDialogFragment bottomSheetDialogFragment = ((MarathonEditTimeFragment) this.target).getDialog();
                if (bottomSheetDialogFragment != null) {
                    bottomSheetDialogFragment.dismiss();
                    return;
                }
                return;
            case 28:
                ((RunGameQuitFragment) this.target).requireActivity().finish();
                return;
            default:
                BottomSheetDialogFragment bottomSheetDialogFragment2 = ((RuningTipFragment) this.target).getDialog();
                if (bottomSheetDialogFragment2 != null) {
                    bottomSheetDialogFragment2.dismiss();
                }
                // The confirm action is held on the Companion, not the instance, so it runs after
                // the dialog has closed. When it is null, the click only closes the dialog.
                Function0<Unit> function04 = RuningTipFragment.Companion.getConfirmAction();
                if (function04 != null) {
                    function04.invoke();
                    return;
                }
                return;
        }
    }

    /**
     * Stores the id and target without checking them. Whether the pair matches is checked only
     * when onClick casts the target.
     */
    public ClickDelegate(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }
}
