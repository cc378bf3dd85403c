package app.logcat

/**
 * Receives each line that LogcatReader reads from logcat.
 */
interface LogcatPrinter {
    fun log(line: String)
}
