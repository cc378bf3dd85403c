package app.chat.provider;

import app.cont.Continuation;
import app.flow.FlowCollector;
import app.log.Logger;
import app.response.ApiResult;
import app.result.Unit;

/**
 * Logs every successful read report.
 */
public final class ReadReportCollector<T> implements FlowCollector {
    /**
     * Stateless, so one shared instance serves every report.
     */
    public static final ReadReportCollector INSTANCE = new ReadReportCollector<>();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Logger.logInfo("Sig-Pvd-Abstract", "readReport success: " + (ApiResult) value);
        return Unit.INSTANCE;
    }
}
