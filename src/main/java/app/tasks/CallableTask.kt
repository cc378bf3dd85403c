package app.tasks

import java.util.concurrent.Callable

/**
 * A unit of work that the managed thread pools run for a result; such a task is its own owner.
 */
interface CallableTask : Callable<Any?>
