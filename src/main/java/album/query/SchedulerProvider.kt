package album.query

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * The scheduler the album repo parses its cursors on: one thread, so the parses of the album and
 * media cursors never run at the same time over the repo's shared lists.
 */
object SchedulerProvider {
    @JvmField
    val SCHEDULER: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
}
