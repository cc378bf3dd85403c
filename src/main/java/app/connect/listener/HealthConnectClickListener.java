/*
 * Click listener for the health-connect fragment whose action is picked by type. Type 0 finishes
 * the host activity. Any other type starts the Huawei coroutine on the view model's scope and
 * records a click event for tracking.
 */
package app.connect.listener;

import android.view.View;

import app.connect2.HuaweiScopeCoroutine;
import app.zalnoren.proto.EventType;
import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerFactory;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

public final class HealthConnectClickListener implements View.OnClickListener {
    /**
     * Chosen by the creator; only 0 has its own branch, and every other value takes the default.
     */
    public final int type;
    public final CommonHealthConnectFragment fragment;

    public HealthConnectClickListener(CommonHealthConnectFragment commonHealthConnectFragment, int i) {
        this.type = i;
        this.fragment = commonHealthConnectFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CommonHealthConnectFragment fragment = this.fragment;
                CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
                fragment.finishActivity();
                return;
            default:
                CommonHealthConnectFragment fragment2 = this.fragment;
                CommonHealthConnectFragment.Companion companion2 = CommonHealthConnectFragment.Companion;
                CommonConnectViewModel viewModel = fragment2.getViewModel();
                HuaweiScopeCoroutine coroutine = new HuaweiScopeCoroutine(viewModel, null);
                // Launching on the view model's scope ties the work to the view model's lifetime,
                // so it is cancelled when the view model is cleared rather than when the view goes
                // away.
                kotlinx.coroutines.BuildersKt.launch(viewModel.getViewModelScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);
                Tracker tracker = TrackerFactory.getTracker();
                TrackEvent.Builder builder = new TrackEvent.Builder();
                builder.eventId = 95161;
                builder.pageName = "usercenter_link_health_app_detail";
                builder.eventName = "usercenter_data_authorization_front_ck";
                builder.eventType = EventType.CLICK;
                // Records the value 3 under the popup_source key; the value comes first in
                // putParam's arguments.
                builder.putParam(3, "popup_source");
                tracker.track(builder);
                return;
        }
    }
}
