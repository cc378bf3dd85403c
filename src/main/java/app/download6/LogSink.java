/*
 * Callback that receives one log message string per call.
 */
package app.download6;

public interface LogSink {
    void log(String message) ;
}
