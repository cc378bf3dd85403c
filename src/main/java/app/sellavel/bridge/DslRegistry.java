/*
 * Holds four lookup tables keyed by name: action handlers, component factory types, attribute
 * invokers and modules. A Builder fills these tables before a registry is made from it.
 */
package app.sellavel.bridge;

import com.lorvodex.android.sellavel.render.Component;

import java.util.HashMap;

import app.canvas.action.ActionHandler;
import callback.Invoker;
import app.dsl3.DslModuleHandler;

public final class DslRegistry {
    public final HashMap<String, ActionHandler> actionHandlers;
    public final HashMap<String, kotlin.reflect.KClass<? extends Component.ComponentFactory2>> componentTypes;
    public final HashMap<String, Invoker> attributes;

    public final HashMap<String, DslModuleHandler> modules;

    /**
     * Takes the builder's maps themselves, not copies, so entries added to the builder afterward
     * also appear in this registry.
     */
    public DslRegistry(Builder builder) {
        this.actionHandlers = builder.actionHandlers;
        this.componentTypes = builder.componentTypes;
        this.attributes = builder.attributes;
        this.modules = builder.modules;
    }

    public static final class Builder {
        public final HashMap<String, ActionHandler> actionHandlers = new HashMap<>();
        public final HashMap<String, kotlin.reflect.KClass<? extends Component.ComponentFactory2>> componentTypes = new HashMap<>();
        public final HashMap<String, Invoker> attributes = new HashMap<>();
        public final HashMap<String, DslModuleHandler> modules = new HashMap<>();
    }
}
