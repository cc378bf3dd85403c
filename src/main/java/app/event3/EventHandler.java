/*
 * Single-method contract for code that reacts to an Event.
 */
package app.event3;

import com.lorvodex.android.xhscomm.event.Event;

public interface EventHandler {
    void handle(Event event);
}
