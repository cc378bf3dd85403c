package async

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The Rx scheduler for background work that reads files or blocks. */
object BackgroundSchedulers {
    @JvmStatic
    fun workScheduler(): Scheduler = Schedulers.io()
}
