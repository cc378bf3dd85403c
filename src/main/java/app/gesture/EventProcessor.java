/*
 * Contract for attaching an element listener to a component, for an event named by text, and
 * reporting success as a boolean.
 */
package app.gesture;

import com.lorvodex.android.sellavel.render.Component;

import sellavel.boot.ElementEventListener;

public interface EventProcessor {

    boolean process(Component component, ElementEventListener callback, String eventTypeText);
}
