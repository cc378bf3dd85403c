/*
 * Function1 that either asks for a platform's connect status or logs an error, chosen by kind, for
 * one CommonConnectViewModel. Kind 0 receives the current CommonConnectState; every other kind
 * receives a Throwable.
 */
package app.connect2;

import app.flow.WrappedFlow;
import com.dorbevo.sigma.connect.state.CommonConnectState;
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.connect3.GetConnectStatusRequest;
import app.log.AppLog;
import app.screenshot.ScreenshotUtil;
import app.state.reducer.MixedStateUpdater;
import feature.connect.ConnectAuthProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConnectStateHandler implements Function1 {
    public final int kind;
    public final CommonConnectViewModel viewModel;

    public ConnectStateHandler(CommonConnectViewModel commonConnectViewModel, int i) {
        this.kind = i;
        this.viewModel = commonConnectViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                CommonConnectState commonConnectState = (CommonConnectState) obj;
                CommonConnectViewModel commonConnectViewModel = this.viewModel;
                ConnectAuthProvider connectAuthProvider = commonConnectViewModel.api;
                // The status request carries only the state's type; failures go to
                // FetchAppConnectStatusErrorSuspend inside WrappedFlow, and results are applied by
                // MixedStateUpdater kind 2.
                GetConnectStatusRequest getConnectStatusRequest = new GetConnectStatusRequest(commonConnectState.getType());
                commonConnectViewModel.collect(new WrappedFlow(ScreenshotUtil.toFlow(connectAuthProvider.connectAuthApi.getConnectStatus(getConnectStatusRequest)), new FetchAppConnectStatusErrorSuspend(this.viewModel, null)), new MixedStateUpdater(2));
                return Unit.INSTANCE;
            default:
                // Logs the message and the Throwable under the view model's tag;
                // ThirdPartyAuthHandler uses kind 1 as the error handler of its type 2 token
                // exchange.
                Throwable throwable = (Throwable) obj;
                AppLog.logError(this.viewModel.tag, throwable.getMessage(), throwable);
                return Unit.INSTANCE;
        }
    }
}
