package app.canvas.support

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * The executor that DSL logging and other background work run on: a fixed pool of
 * threadCount threads, daemon threads when daemon is set.
 */
class BackgroundExecutor(threadCount: Int, daemon: Boolean) : Executor {

    private val counter = AtomicInteger()

    private val pool: ExecutorService = Executors.newFixedThreadPool(threadCount) { runnable ->
        Thread(runnable, "dsl-background-${counter.incrementAndGet()}").apply { isDaemon = daemon }
    }

    override fun execute(command: Runnable) {
        pool.execute(command)
    }
}
