/*
 * Contract whose single method turns an EventContext and a MatchedBlockParser into a BlockStart
 * session.
 */
package app.events2;

import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;

public interface EventSource {
    BlockStart createSession(EventContext eventContext, MatchedBlockParser playbackCheckpoint);
}
