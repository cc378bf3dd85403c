/*
 * Function1 whose kind picks its job for one shared CommonConnectViewModel: kind 0 takes a
 * CommonConnectState and starts a common URL request for its type, while every other kind takes a
 * Throwable and logs it.
 */
package app.connect2;

import com.dorbevo.sigma.connect.state.CommonConnectState;
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.log.AppLog;
import app.network6.NetworkStatsCollector;
import app.screenshot.ScreenshotUtil;
import feature.connect.ConnectAuthProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CommonUrlHandler implements Function1 {
    public final int kind;
    public final CommonConnectViewModel viewModel;

    public CommonUrlHandler(CommonConnectViewModel commonConnectViewModel, int i) {
        this.kind = i;
        this.viewModel = commonConnectViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind 1 and every other nonzero kind run the same logging; ThirdPartyAuthHandler passes
        // kinds 1 and 2 as error handlers.
        switch (this.kind) {
            case 0:
                CommonConnectState commonConnectState = (CommonConnectState) obj;
                CommonConnectViewModel commonConnectViewModel = this.viewModel;
                ConnectAuthProvider connectAuthProvider = commonConnectViewModel.api;
                // The int type is sent as its decimal text, so type 6 becomes "6"; the reply is
                // collected through ConnectStateReducer kind 3.
                String typeString = String.valueOf(commonConnectState.getType());
                commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(connectAuthProvider.connectAuthApi.requestCommonURL(typeString)), null), new ConnectStateReducer(3));
                return Unit.INSTANCE;
            case 1:
                Throwable throwable = (Throwable) obj;
                AppLog.logError(this.viewModel.tag, throwable.getMessage(), throwable);
                return Unit.INSTANCE;
            default:
                Throwable error = (Throwable) obj;
                AppLog.logError(this.viewModel.tag, error.getMessage(), error);
                return Unit.INSTANCE;
        }
    }
}
