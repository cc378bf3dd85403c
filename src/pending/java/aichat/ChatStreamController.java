package aichat;

import app.dispatch4.DispatchFunction;
import app.chart.model.ThinkingBlock;

/**
 * Starts, feeds and stops streams keyed by a string. startStream returns a handle for cancelling.
 */
public interface ChatStreamController {
    Cancellable startStream(String str, DispatchFunction dispatchFunction);

    void onStreamEvent(String str, ThinkingBlock thinkingBlock);

    void stopStream(String str);
}
