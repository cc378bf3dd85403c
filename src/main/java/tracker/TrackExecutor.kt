package tracker

import app.lookup.NamedThreadFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs tracking work in order, off the caller's thread, on one thread of its own. */
object TrackExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory("track"))

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
