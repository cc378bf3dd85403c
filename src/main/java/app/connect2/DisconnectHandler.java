/*
 * Function1 bound to one CommonConnectViewModel where, unlike its sibling handlers, kind 0 is the
 * logger: it logs a Throwable under the view model's tag, and every other kind takes a
 * CommonConnectState and disconnects its platform.
 */
package app.connect2;

import com.dorbevo.sigma.connect.state.CommonConnectState;
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.connect3.DisconnectRequest;
import app.log.AppLog;
import app.network6.NetworkStatsCollector;
import app.screenshot.ScreenshotUtil;
import account.bind.MultiStateReducer;
import feature.connect.ConnectAuthProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DisconnectHandler implements Function1 {
    public final int kind;
    public final CommonConnectViewModel viewModel;

    public DisconnectHandler(CommonConnectViewModel commonConnectViewModel, int i) {
        this.kind = i;
        this.viewModel = commonConnectViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Logs only; the view model's state is not touched.
                Throwable throwable = (Throwable) obj;
                AppLog.logError(this.viewModel.tag, throwable.getMessage(), throwable);
                return Unit.INSTANCE;
            default:
                // Every kind other than 0 lands here, so a caller wanting the disconnect must pass
                // a nonzero kind.
                CommonConnectState commonConnectState = (CommonConnectState) obj;
                CommonConnectViewModel commonConnectViewModel = this.viewModel;
                CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
                DisconnectRequest disconnectRequest = new DisconnectRequest(commonConnectState.getType());
                ConnectAuthProvider connectAuthProvider = commonConnectViewModel.api;
                // The disconnect request holds only the state's type; ConnectErrorLogger kind 1 is
                // handed to wrapFlow as its error callback, and MultiStateReducer kind 4 applies
                // the reply.
                commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(connectAuthProvider.connectAuthApi.disconnect(disconnectRequest)), new ConnectErrorLogger(this.viewModel, 1)), new MultiStateReducer(4));
                return Unit.INSTANCE;
        }
    }
}
