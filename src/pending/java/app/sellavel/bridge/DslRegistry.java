package app.sellavel.bridge;

import com.lorvodex.android.sellavel.render.Component;

import java.util.HashMap;

import app.canvas.action.ActionHandler;
import callback.Invoker;
import app.dsl3.DslModuleHandler;

public final class DslRegistry {
    public final HashMap<String, ActionHandler> layoutParsers;
    public final HashMap<String, c90.c_2<? extends Component.ComponentFactory2>> componentBuilders;
    public final HashMap<String, Invoker> eventParsers;

    public final HashMap<String, DslModuleHandler> converters;

    /**
     * The builder's maps are kept, not copied, so later builder changes show up here.
     */
    public DslRegistry(Builder builder) {
        this.layoutParsers = builder.layoutParsers;
        this.componentBuilders = builder.componentBuilders;
        this.eventParsers = builder.eventParsers;
        this.converters = builder.converters;
    }

    /**
     * Fill the maps before building. Putting a key twice replaces the earlier entry, and none of
     * the maps is synchronized.
     */
    public static final class Builder {
        public final HashMap<String, ActionHandler> layoutParsers = new HashMap<>();
        public final HashMap<String, c90.c_2<? extends Component.ComponentFactory2>> componentBuilders = new HashMap<>();
        public final HashMap<String, Invoker> eventParsers = new HashMap<>();
        public final HashMap<String, DslModuleHandler> converters = new HashMap<>();
    }
}
