/*
 * Function that logs a throwable through AppLog under the view model's log tag and returns Unit.
 */
package app.connect2;

import app.log.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.dorbevo.sigma.connect.viewmodel.GaochiConnectViewModel;

public final class GaochiErrorLogger implements Function1 {
    /**
     * Selects a switch branch in invoke; both branches log the throwable with its message.
     */
    public final int kind;
    public final GaochiConnectViewModel viewModel;

    public GaochiErrorLogger(GaochiConnectViewModel gaochiConnectViewModel, int i) {
        this.kind = i;
        this.viewModel = gaochiConnectViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                // The argument must be a Throwable; its message may be null and is passed as is.
                Throwable error = (Throwable) obj;
                AppLog.logError(viewModel.getLogTag(), error.getMessage(), error);
                return Unit.INSTANCE;
            }
            default: {
                Throwable error = (Throwable) obj;
                AppLog.logError(viewModel.getLogTag(), error.getMessage(), error);
                return Unit.INSTANCE;
            }
        }
    }
}
