package log

/**
 * How XyLog writes its log files; Default is the mode it starts in.
 */
enum class LogMode {
    Default
}
