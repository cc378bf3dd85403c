/*
 * Contract for handlers that accept Block requests, receive InlineParser events and text, report
 * cancel and pause flags, close, and build a BlockContinue from an EventContext.
 */
package app.events2;

import org.commonmark.node.Block;
import org.commonmark.parser.InlineParser;
import org.commonmark.parser.block.BlockContinue;

public interface EventHandler {
    boolean accepts(Block request);

    BlockContinue createResult(EventContext eventContext);

    Block getRequest();

    boolean isCancelled();

    boolean isPaused();

    void onClose();

    void onEvent(InlineParser event);

    void onText(CharSequence charSequence);
}
