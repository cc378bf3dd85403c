/*
 * Lists log severities and maps them to the numbers 0 to 4 that AppLog also sends to the writer.
 */
package app.log;

public enum LogLevel {
    Verbose,
    DEBUG,
    INFO,
    Warn,
    ERROR,
    ;

    public final int toLogLevel() {
        switch (this) {
            case Verbose:
                return 0;
            case DEBUG:
                return 1;
            case INFO:
                return 2;
            case Warn:
                return 3;
            case ERROR:
                return 4;
            // No declared constant reaches this line; it falls back to the DEBUG value 1.
            default:
                return 1;
        }
    }
}
