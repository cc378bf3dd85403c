/*
 * Function1 bound to one CommonConnectViewModel: kind 0 takes a CommonConnectState and requests
 * the sync status of its platform, while every other kind takes a Throwable and logs it under the
 * view model's tag.
 */
package app.connect2;

import com.dorbevo.sigma.connect.state.CommonConnectState;
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.connect3.SyncStatusRequest;
import app.log.AppLog;
import app.network6.NetworkStatsCollector;
import app.screenshot.ScreenshotUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Collections;

public final class SyncStatusHandler implements Function1 {
    public final int kind;
    public final CommonConnectViewModel viewModel;

    public SyncStatusHandler(CommonConnectViewModel commonConnectViewModel, int i) {
        this.kind = i;
        this.viewModel = commonConnectViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                CommonConnectState commonConnectState = (CommonConnectState) obj;
                CommonConnectViewModel commonConnectViewModel = this.viewModel;
                CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
                // The request lists just this state's type, so type 5 becomes a one-element list
                // [5]; its first argument is always false here.
                SyncStatusRequest syncStatusRequest = new SyncStatusRequest(false, Collections.singletonList(Integer.valueOf(commonConnectState.getType())));
                // Replies are applied by ConnectStateReducer kind 0.
                commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(commonConnectViewModel.api.connectAuthApi.requestSyncStatus(syncStatusRequest)), null), new ConnectStateReducer(0));
                return Unit.INSTANCE;
            // Three identical logging branches serve different callers: kind 1 the type 9 connect,
            // kind 2 the type 5 connect, and kind 3 the scope request.
            case 1:
                Throwable throwable = (Throwable) obj;
                AppLog.logError(this.viewModel.tag, throwable.getMessage(), throwable);
                return Unit.INSTANCE;
            case 2:
                Throwable error = (Throwable) obj;
                AppLog.logError(this.viewModel.tag, error.getMessage(), error);
                return Unit.INSTANCE;
            default:
                Throwable failure = (Throwable) obj;
                AppLog.logError(this.viewModel.tag, failure.getMessage(), failure);
                return Unit.INSTANCE;
        }
    }
}
