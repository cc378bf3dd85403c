/*
 * Mutable record of one log entry: tag and weight are fixed at construction, while the text fields
 * start empty and every other field is public and reassignable.
 */
package app.download6;

import download.DownloadManager;
import app.download3.TimeoutOption;

/** 日志记录 */
public final class LogRecord {
    public final String tag;
    public final float weight;
    
    public String message = "";
    public String detail = "";
    public String extra = "";
    public String source = "";
    public int level = TimeoutOption.DEFAULT_10.ordinal();
    public String stack = "";
    public String footer = "";
    
    public DownloadManager listener;
    public int retries;
    public boolean enabled;

    public LogRecord(String tag, float weight) {
        this.tag = tag;
        this.weight = weight;
    }

    @Override
    public String toString() {
        // With tag "net", empty detail, weight 1.5 and message "ok", this gives "[net    1.5
        // ok]".
        return "[" + tag + "  " + detail + "  " + weight + "  " + message + ']';
    }
}
