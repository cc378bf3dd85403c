/*
 * Function object for the health-connect fragment whose work is picked by type. Type 0 receives a
 * ConnectEvent after an authorization attempt. On success it tells the view model, closes the
 * guide dialog and runs a follow-up against the current state; on failure it closes the dialog and
 * reports a message to the view model. Any other type receives a CommonConnectState, starts the
 * connection step that state's type asks for, then records a click event carrying that type.
 */
package app.connect.listener;

import androidx.fragment.app.FragmentActivity;

import app.trainingplan.ui.ActionHandler;
import app.connect2.HuaweiScopeCoroutine;
import app.zalnoren.proto.EventType;
import app.resources.LanguageManager;
import app.ui.dispatch.SwitchLambda;
import chat.events.ConnectEvent;
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel;
import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerFactory;
import com.airbnb.mvrx.ViewModelStateContainerKt;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.state.CommonConnectState;
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HealthConnectStateHandler implements Function1 {
    /**
     * 0 selects the ConnectEvent branch; every other value treats the argument as a
     * CommonConnectState.
     */
    public final int type;
    public final CommonHealthConnectFragment fragment;

    public HealthConnectStateHandler(CommonHealthConnectFragment commonHealthConnectFragment, int i) {
        this.type = i;
        this.fragment = commonHealthConnectFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String message = null;
        int type = this.type;
        CommonHealthConnectFragment fragment = this.fragment;
        switch (type) {
            case 0: {
                ConnectEvent result = (ConnectEvent) obj;
                CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
                if (result.getConnect()) {
                    // Called before withState below, so the state handed to SwitchLambda is read
                    // after this call returns.
                    fragment.getViewModel().onAuthGranted();
                    BottomSheetDialogFragment guideDialog = fragment.guideDialog;
                    // guideDialog may be null when no guide was shown; dismissal is then skipped
                    // and the rest still runs.
                    if (guideDialog != null) {
                        guideDialog.dismissAllowingStateLoss();
                    }
                    ViewModelStateContainerKt.withState(fragment.getViewModel(), new SwitchLambda(4, fragment, result));
                } else {
                    BottomSheetDialogFragment guideDialog = fragment.guideDialog;
                    if (guideDialog != null) {
                        guideDialog.dismissAllowingStateLoss();
                    }
                    CommonConnectViewModel viewModel = fragment.getViewModel();
                    String resultMessage = result.getMsg();
                    // fall back to the default text when no usable message came back
                    if (resultMessage != null) {
                        if (!kotlin.text.StringsKt.isBlank(resultMessage)) {
                            // A message of only whitespace, such as " ", leaves message null, so
                            // the next check swaps in the localized default; "Denied" passes
                            // through unchanged.
                            message = resultMessage;
                        }
                        if (message == null) {
                            message = LanguageManager.getLocalizedString(R.string.dataSync_authFullContent);
                        }
                    } else {
                        message = LanguageManager.getLocalizedString(R.string.dataSync_authFullContent);
                    }
                    // Receives a non-null text in every path: the event's own message or the
                    // localized default.
                    viewModel.onAuthFailed(message);
                }
                return Unit.INSTANCE;
            }
            default: {
                CommonConnectState state = (CommonConnectState) obj;
                CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
                // 4 launches the Huawei coroutine, as the click listener does. 5, 6 and 8 to 11
                // all call onRetry(), which requests the authorization URL. Unknown types do nothing here but are still tracked below.
                switch (state.getType()) {
                    case 4: {
                        CommonConnectViewModel viewModel = fragment.getViewModel();
                        HuaweiScopeCoroutine coroutine = new HuaweiScopeCoroutine(viewModel, null);
                        kotlinx.coroutines.BuildersKt.launch(viewModel.getViewModelScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);
                        break;
                    }
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        fragment.getViewModel().onRetry();
                        break;
                    case 7: {
                        // getActivity returns null once the fragment is detached; authorization is
                        // then skipped but the click is still tracked.
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            fragment.startAuthorization(activity);
                        }
                        break;
                    }
                    case 12: {
                        SamsungHealthAuthorizationViewModel clientHelper = fragment.getSamsungHealthViewModel();
                        // requireActivity throws IllegalStateException if the fragment is not
                        // attached, unlike the null check used for 7.
                        FragmentActivity activity = fragment.requireActivity();
                        // ActionHandler, built with the Samsung view model and the activity, is
                        // run against that view model's current state.
                        ViewModelStateContainerKt.withState(clientHelper, new ActionHandler(2, clientHelper, activity));
                        break;
                    }
                    default:
                        break;
                }
                Tracker tracker = TrackerFactory.getTracker();
                TrackEvent.Builder builder = new TrackEvent.Builder();
                builder.eventId = 84856;
                builder.pageName = "usercenter_link_health_apps";
                builder.eventName = "usercenter_link_detail_go";
                builder.eventType = EventType.CLICK;
                // The state's type is the only parameter that varies, so the recorded event shows
                // which branch was taken.
                builder.putParam(state.getType(), "link_health_app_type");
                tracker.track(builder);
                return Unit.INSTANCE;
            }
        }
    }
}
