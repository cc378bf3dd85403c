package app.error

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The one background thread that network diagnoses run on, one after another. */
object DiagnosePool {
    @JvmStatic
    val executor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "net-diagnose") }
}
