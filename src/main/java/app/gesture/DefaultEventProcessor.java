/*
 * Binds an element listener to a component's event trigger for an event type given as text.
 * process first parses the text into an EventType. If that fails, it logs an unsupported-event
 * error and returns false. Otherwise it builds a one-action list, asks the component's action
 * dispatcher for a trigger, installs an ActionCallbackAdapter as the trigger's listener and resets
 * the trigger. It returns true whenever the text parses, even when there is no dispatcher or no
 * trigger.
 */
package app.gesture;

import com.lorvodex.android.sellavel.data.Action;
import com.lorvodex.android.sellavel.render.Component;

import java.util.LinkedList;

import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import canvas.style.EventType;
import canvas.trigger.ActionDispatcher;
import canvas.trigger.EventTrigger;
import sellavel.boot.ElementEventListener;

public final class DefaultEventProcessor implements EventProcessor {

    @Override
    public final boolean process(Component component, ElementEventListener callback, String eventTypeText) {
        EventType eventType;
        // An unrecognised name makes fromType throw IllegalArgumentException, and that is the only
        // path that returns false.
        try {
            eventType = EventType.Companion.fromType(eventTypeText);
        } catch (IllegalArgumentException e) {
            UnsupportedEventMessage message = new UnsupportedEventMessage(eventTypeText);
            DslLogger.DslErrorTask errorTask = new DslLogger.DslErrorTask("DefaultEventProcessor", e, message);
            // When logging is enabled, the error task is handed to
            // MainThreadDispatcher.runInBackground; otherwise it is invoked on the calling thread.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask);
            } else {
                errorTask.invoke();
            }
            return false;
        }
        LinkedList<Action> actions = new LinkedList<>();
        // A placeholder action with an empty name and empty maps. The adapter forwards only the
        // event data, so this action's contents never reach the callback.
        Action action = new Action("", java.util.Collections.emptyMap(), java.util.Collections.emptyMap());
        actions.add(action);

        ActionDispatcher dispatcher = component.actionDispatcher;
        EventTrigger trigger;
        if (dispatcher != null) {
            trigger = dispatcher.createTrigger(eventType, actions);
        } else {
            trigger = null;
        }
        // With no dispatcher, or no trigger created for this type, nothing is attached and the
        // method still returns true.
        if (trigger != null) {
            trigger.listener = new ActionCallbackAdapter(callback);
            trigger.reset();
        }
        return true;
    }
}
