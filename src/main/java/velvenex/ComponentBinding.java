/*
 * Lets a component receive events, attributes and layout styles through the ElementAttributeSetter
 * interface. An event goes first to a method registered for the component's type in
 * BottomSheetDelegate.methods, and otherwise to the processors in ProcessorRegistry. An attribute
 * write copies the node's attribute map, merges the new entries, stores the copy back in the same
 * TypedAttributes and calls updateAttributes; before that it marks the yoga node dirty, which
 * setAttribute does only when a measure function is defined. Layout entries are forwarded one at a
 * time to the executorBridge's applyStyle.
 */
package velvenex;

import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import app.gesture.EventProcessor;
import app.gesture.ProcessorRegistry;
import canvas.style.TypedAttributes;

import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.android.sellavel.render.Component;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import sellavel.boot.ElementAttributeSetter;
import sellavel.boot.ElementEventListener;

public final class ComponentBinding implements ElementAttributeSetter {

    public final Component<?> component;
    public ComponentBinding(Component<?> component) {
        this.component = component;
    }

    /**
     * Methods are looked up by component type, then by name, and invoked with the listener. Errors
     * from the invoked method propagate wrapped in an IllegalStateException.
     */
    @Override
    public void event(String methodName, ElementEventListener listener) {
        // Records whether a registered method handled the event; it stays false when the type or
        // the method name has no entry.
        boolean isClicked = false;
        Component<?> component1 = component;
        String jsonType = component1.getType();
        Map<String, Map<String, Method>> methodsDsl = BottomSheetDelegate.methods;
        Map<String, Method> methods1 = methodsDsl.get(jsonType);
        if (methods1 != null) {
            Method method = methods1.get(methodName);
            if (method != null) {
                try {
                    // The listener is the only argument, so a registered method must take exactly
                    // one parameter; an argument mismatch raises IllegalArgumentException, which
                    // the catch below does not wrap.
                    method.invoke(component1, listener);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException(e);
                }
                isClicked = true;
            }
        }
        if (!isClicked) {
            // No registered method: let the processors try until one handles it.
            Iterator<EventProcessor> iterator = ProcessorRegistry.processors.iterator();
            // The empty loop stops at the first processor whose process returns true; if none
            // does, the event is dropped without error.
            while (iterator.hasNext() && !iterator.next().process(component1, listener, methodName)) {
            }
        }
    }

    @Override
    public void setAttribute(Object value, String key) {
        try {
            com.facebook.yoga.YogaNode yogaNode = this.component.yogaNode;
            // dirty is called only when a measure function is defined, since Yoga only lets leaf
            // nodes with a measure function be marked dirty by hand.
            boolean nodeFlag = yogaNode != null && yogaNode.isMeasureDefined();
            if (nodeFlag) {
                com.facebook.yoga.YogaNode yogaNode2 = this.component.yogaNode;
                if (yogaNode2 != null) {
                    yogaNode2.dirty();
                }
            }
        } catch (Exception e) {
            // A failure while marking dirty is reported rather than rethrown, so the attribute
            // update below still runs; the message is built lazily by the supplier.
            DslLogger.DslErrorTask task = new DslLogger.DslErrorTask("ElementImpl", e, () -> "setAttribute error: " + e.getMessage());
            // With DslLogger.enabled set, the report goes through runInBackground; otherwise it
            // runs inline on the calling thread.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task);
            } else {
                task.invoke();
            }
    }
        Component<?> component = this.component;
        // Edits a copy; LinkedHashMap keeps insertion order, re-putting an existing key keeps its
        // original position, and a null value is stored as given.
        Map me = new LinkedHashMap(component.node.getAttributes().getMap());
        me.put(key, value);
        TypedAttributes attrs1 = component.node.getAttributes();
        // The merged copy goes back into the same TypedAttributes object, and that object is what
        // updateAttributes receives.
        attrs1.setMap(me);
        component.updateAttributes(attrs1);
    }

    @Override
    public void setAttributeGroup(Map<String, ?> attributes) {
        com.facebook.yoga.YogaNode yogaNode = this.component.yogaNode;
        if (yogaNode != null) {
            yogaNode.dirty();
        }
        Component<?> component = this.component;
        Map me = new LinkedHashMap(component.node.getAttributes().getMap());
        for (String k1: attributes.keySet()) {
            Object it = attributes.get(k1);
            // Null entries are skipped, so an existing attribute keeps its old value instead of
            // being cleared; for example {a=1, b=null} merged into {b=2} gives {b=2, a=1}.
            if (null != it) {
                me.put(k1, it);
            }
        }
        TypedAttributes attrs1 = component.node.getAttributes();
        attrs1.setMap(me);
        component.updateAttributes(attrs1);
    }

    @Override
    public void setLayoutGroup(Map<String, ?> properties) {
        for (String k1: properties.keySet()){
            Object it = properties.get(k1);
            if (null != it) {
                SellaVel instance = SellaVel.Companion.getInstance();
                // Only String and Number values are forwarded, both unchanged; nulls and values of
                // any other type are ignored without error.
                if (it instanceof String) {
                    instance.executorBridge.applyStyle(component, k1, it);
                } else if (it instanceof Number) {
                    instance.executorBridge.applyStyle(component, k1, it);
                }
            }
        }
    }
}
