/*
 * Contract for a string-keyed message stream: startStream pushes lifecycle states to a callback
 * and returns a Cancellable handle.
 */
package aichat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.chart.model.ThinkingBlock;

public interface ChatStreamController {
    Cancellable startStream(String str, Function1<? super AiMessageLifecycleState, Unit> dispatchFunction);

    void onStreamEvent(String str, ThinkingBlock thinkingBlock);

    void stopStream(String str);
}
