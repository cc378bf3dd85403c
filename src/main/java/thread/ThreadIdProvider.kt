package thread

/**
 * Gives the value a thread pool's threads are created with; ProbeRunner.createThreadPool passes it
 * to ThreadPoolManager.NamedThreadFactory as the thread priority.
 */
interface ThreadIdProvider {
    fun getTId(): Int
}
