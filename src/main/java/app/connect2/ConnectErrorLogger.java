/*
 * Logs a Throwable under the captured view model's tag, passing both its message and the throwable
 * itself to AppLog.logError.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import kotlin.Unit;
import app.log.AppLog;
import kotlin.jvm.functions.Function1;

public final class ConnectErrorLogger implements Function1 {
    public final int $r8$classId;
    public final CommonConnectViewModel f$0;

    public ConnectErrorLogger(CommonConnectViewModel commonConnectViewModel, int i) {
        this.$r8$classId = i;
        this.f$0 = commonConnectViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Both branches do the same work, so the classId given to the constructor does not change
        // the outcome; a non-Throwable argument fails the cast with ClassCastException.
        switch (this.$r8$classId) {
            case 0:
                Throwable th = (Throwable) obj;
                AppLog.logError(this.f$0.tag, th.getMessage(), th);
                return Unit.INSTANCE;
            default:
                Throwable th2 = (Throwable) obj;
                AppLog.logError(this.f$0.tag, th2.getMessage(), th2);
                return Unit.INSTANCE;
        }
    }
}
