/*
 * Flow collector with no state, shared through INSTANCE, that logs each emitted response under the
 * Sig-Pvd-Abstract tag and returns without suspending.
 */
package app.chat.provider;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.log.AppLog;
import app.response.BaseResponse;
import kotlin.Unit;

/**
 * Logs every successful read report.
 */
public final class ReadReportCollector<T> implements FlowCollector {
    public static final ReadReportCollector INSTANCE = new ReadReportCollector<>();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The value is cast to BaseResponse, so a value of any other type throws
        // ClassCastException.
        AppLog.logInfo("Sig-Pvd-Abstract", "readReport success: " + (BaseResponse) value);
        return Unit.INSTANCE;
    }
}
