// Stand-in for the R1 web kernel SDK's ConsoleMessage (com.xiaohongshu.web.sdk, not served): the system
// ConsoleMessage, whose MessageLevel (TIP, LOG, WARNING, ERROR, DEBUG) it passes on.
package com.xiaohongshu.web.sdk.webkit;

public class ConsoleMessage extends android.webkit.ConsoleMessage {
    public ConsoleMessage(String message, String sourceId, int lineNumber, MessageLevel messageLevel) {
        super(message, sourceId, lineNumber, messageLevel);
    }
}
