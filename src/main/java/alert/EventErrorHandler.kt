package alert

import app.log.AppLog
import io.reactivex.functions.Consumer

/** Logs an error from an alert dialog's event stream. */
object EventErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AppLog.logError("XYAlertDialog", "alert event failed", error)
    }
}
