/*
 * Function1 that logs a received Throwable's message and the Throwable itself under a
 * CommonConnectViewModel's tag.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.log.AppLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorHandler implements Function1 {
    public final int kind;
    public final CommonConnectViewModel viewModel;

    public ErrorHandler(CommonConnectViewModel commonConnectViewModel, int i) {
        this.kind = i;
        this.viewModel = commonConnectViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Both branches do the same logging, so kind changes nothing; ThirdPartyAuthHandler passes
        // kind 0 for state type 6 and kind 1 for type 8.
        switch (this.kind) {
            case 0:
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
