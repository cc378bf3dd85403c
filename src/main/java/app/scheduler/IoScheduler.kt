package app.scheduler

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * Rx scheduler whose workers run their tasks on the given executor (TaskDispatcher passes the short-IO pool).
 */
class IoScheduler(executor: Executor) : Scheduler() {
    private val delegate = Schedulers.from(executor)

    override fun createWorker(): Worker = delegate.createWorker()
}
