package callback

/**
 * Hears about a launched task list; the host calls it.
 */
interface TaskCallback
