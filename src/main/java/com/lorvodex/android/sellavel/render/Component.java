package com.lorvodex.android.sellavel.render;

import android.view.View;

import com.facebook.yoga.YogaNode;
import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.DslPreLoadManager;
import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.android.sellavel.data.Action;
import com.lorvodex.android.sellavel.data.Attributes;
import com.lorvodex.android.sellavel.data.CanvasNode;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.canvas.action.ActionHandler;
import app.template.TemplatePackageSource;
import canvas.style.EventType;
import canvas.style.TypedAttributes;
import canvas.timer.TimerManager;
import canvas.trigger.ActionDispatcher;

/**
 * One node of a rendered DSL card: holds its node, its view and yoga node, and takes the node's
 * attributes through the attribute callbacks that subclasses override.
 */
public abstract class Component<V extends View> {

    /** Views made by createView since the count was last reset (a tree's build resets it). */
    public static int viewCount;

    public CanvasContext canvasContext;
    public CanvasNode node;
    public V view;
    public YogaNode yogaNode;
    public ComponentTree<?> parent;
    public TemplatePackageSource info;
    public ComponentKind renderContext = ComponentKind.LeafKind.INSTANCE;
    public DslPreLoadManager.CachedView preloadState;
    public TimerManager animator;
    public ActionDispatcher actionDispatcher;
    public boolean destroyed;
    public boolean attached;
    public boolean exposed;
    /** The attributes as last bound: the node's raw map, updated by every attribute change. */
    public Map<String, Object> attributeData = new LinkedHashMap<>();
    /**
     * The attributes every node has (background, border, corners, radius, visibility), parsed from
     * attributeData whenever the attributes are bound or changed.
     */
    public Attributes commonAttributes = new Attributes();
    /** Action handlers cached for this component by id (see ComponentTree.applyToTree). */
    public final Map<String, ActionHandler> actionCache = new ConcurrentHashMap<>();

    public Component(CanvasContext canvasContext, CanvasNode node) {
        this.canvasContext = canvasContext;
        this.node = node;
        if (node != null) {
            attributeData.putAll(node.getAttributes().getMap());
        }
    }

    public CanvasContext getCanvasContext() {
        return canvasContext;
    }

    public CanvasNode getNode() {
        return node;
    }

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public YogaNode getYogaNode() {
        return yogaNode;
    }

    public TemplatePackageSource getInfo() {
        return info;
    }

    public ComponentTree<?> getParent() {
        return parent;
    }

    /** The node type, which subclasses name for themselves. */
    public String getType() {
        return node == null ? "" : node.getType();
    }

    public String getNodeId() {
        return node == null ? "" : node.getNid();
    }

    /** The node's tag; a component built without a node (a DSL one) has its own "tag" prop. */
    public String getTag() {
        return node == null ? propString("tag") : node.getTag();
    }

    /** The layout a component built without a node takes from its props. */
    public Map<String, Object> getLayoutData() {
        return attributeData;
    }

    /** The "ftag" prop that names the component's style. */
    public String getStyleName() {
        return propString("ftag");
    }

    private String propString(String key) {
        Object value = attributeData.get(key);
        return value == null ? "" : value.toString();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public void setRenderContext(ComponentKind renderContext) {
        this.renderContext = renderContext;
    }

    public void putCacheEntry(String id, ActionHandler action) {
        actionCache.put(id, action);
    }

    /**
     * The actions the node binds to an event type (its "event" map); a custom event's action is
     * the one named after the event (customName). Null when the node binds none.
     */
    public List<Action> getActions(EventType eventType, String customName) {
        Action action = node == null ? null : node.getEvent().get(eventType);
        if (action == null || (eventType == EventType.CUSTOM_EVENT && !action.getActionName().equals(customName))) {
            return null;
        }
        return Collections.singletonList(action);
    }

    protected abstract V newView();

    /** Makes the view and applies the node's attributes to it. */
    public V createView() {
        V newView = newView();
        viewCount++;
        setView(newView);
        if (node != null) {
            bindViewNode(node);
            bindAttributes(node.getAttributes());
        }
        bindEvents();
        return newView;
    }

    /**
     * Each event the node binds gets a trigger on the view; the component's ActionDispatcher runs
     * the triggered action through its handler (the render's, then the engine's by action name).
     */
    public void bindEvents() {
        if (node == null || view == null || node.getEvent().isEmpty()) {
            return;
        }
        actionDispatcher = new ActionDispatcher(this, SellaVel.getInstance().getHandlers(), new account.binding.ReferenceHolder(view),
                new app.tracking2.ActionTrackHandler(canvasContext.getEventBus(), node.getTrack(), this));
        for (Map.Entry<EventType, Action> event : node.getEvent().entrySet()) {
            if (event.getValue() != null) {
                // As for a script's events (DefaultEventProcessor): a timer's trigger dispatches on reset.
                canvas.trigger.EventTrigger trigger = actionDispatcher.createTrigger(event.getKey(), Collections.singletonList(event.getValue()));
                trigger.listener = actionDispatcher;
                trigger.reset();
            }
        }
    }

    /** Takes a node (a new one on a diff or a reused tree) and parses its attributes. */
    public void bindViewNode(CanvasNode node) {
        this.node = node;
        attributeData = new LinkedHashMap<>(node.getAttributes().getMap());
        parseCommonAttributes();
        onAttributesBound(node.getAttributes());
    }

    /** Parses commonAttributes from attributeData; attributes that don't parse leave it as it was. */
    public void parseCommonAttributes() {
        try {
            Attributes parsed = SellaVel.getInstance().getMoshi().adapter(Attributes.class).fromJsonValue(attributeData);
            if (parsed != null) {
                commonAttributes = parsed;
            }
        } catch (RuntimeException | AssertionError e) {
            // keeps the attributes parsed before
        }
    }

    /** Called with the node's attributes when the node is bound; subclasses parse them here. */
    public void onAttributesBound(TypedAttributes attributes) {
    }

    /** Parses the attributes ahead of the view (preloading). */
    public void parseAttributes(TypedAttributes attributes) {
    }

    /** Applies the attributes to the view. */
    public void bindAttributes(TypedAttributes attributes) {
        bindView(attributes);
    }

    public void bindAttributes(Map<String, Object> attributes) {
        bindAttributes(new TypedAttributes(attributes));
    }

    /** Applies the attributes that every view takes: alpha, visibility and border. */
    public void bindView(TypedAttributes attributes) {
        if (view == null) {
            return;
        }
        Float alpha = attributes.getFloat("alpha");
        if (alpha != null) {
            view.setAlpha(alpha);
        }
        String visibility = attributes.getString("visibility");
        if (visibility != null) {
            view.setVisibility(visibilityOf(visibility));
        }
        applyBorder(attributes);
    }

    public void applyBorder(TypedAttributes attributes) {
    }

    public void initWithAttributes(Map<String, Object> attributes) {
        attributeData = new LinkedHashMap<>(attributes);
        parseAttributes(new TypedAttributes(attributes));
    }

    /** A full new set of attributes: each one goes to updateSingleAttribute. */
    public void updateAttributes(Map<String, Object> attributes) {
        attributeData.putAll(attributes);
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            updateSingleAttribute(entry.getValue(), entry.getKey());
        }
    }

    public void updateAttributes(TypedAttributes attributes) {
        updateAttributes(attributes.getMap());
    }

    /** Only the listed keys changed. */
    public void updateDiffAttributes(List<String> diffKeys, TypedAttributes attributes) {
        for (String key : diffKeys) {
            Object value = attributes.getRaw(key);
            if (value != null) {
                attributeData.put(key, value);
            } else {
                attributeData.remove(key);
            }
        }
        parseCommonAttributes();
        for (String key : diffKeys) {
            updateSingleAttribute(attributes.getRaw(key), key);
        }
    }

    /** Sets one attribute on the view; the base knows alpha and visibility. */
    public void updateSingleAttribute(Object value, String key) {
        if (view == null || value == null) {
            return;
        }
        switch (key) {
            case "alpha":
                view.setAlpha(Float.parseFloat(value.toString()));
                break;
            case "visibility":
                view.setVisibility(visibilityOf(value.toString()));
                break;
            default:
                break;
        }
    }

    /** Data bound from the template's expressions: the changed keys and the new attribute map. */
    public void applyDataBinding(List<String> keys, Map<String, Object> data) {
        for (String key : keys) {
            attributeData.put(key, data.get(key));
        }
    }

    /**
     * Takes the attributes of a newer component built for the same node, keeping this one and its
     * view: only the keys whose values differ are applied.
     */
    public void diffUpdate(Component<?> other) {
        List<String> changed = new java.util.ArrayList<>();
        for (Map.Entry<String, Object> entry : other.attributeData.entrySet()) {
            Object old = attributeData.get(entry.getKey());
            if (old == null ? entry.getValue() != null : !old.equals(entry.getValue())) {
                changed.add(entry.getKey());
            }
        }
        for (String key : attributeData.keySet()) {
            if (!other.attributeData.containsKey(key)) {
                changed.add(key);
            }
        }
        if (!changed.isEmpty()) {
            updateDiffAttributes(changed, new TypedAttributes(other.attributeData));
        }
    }

    public void onBindData(Map<String, Object> data, Map<String, Object> configuration) {
    }

    /** Re-applies the current attribute data to the view. */
    public void bindViewData() {
        onBindData(attributeData, Collections.emptyMap());
        bindAttributes(attributeData);
    }

    public void preBindComponentData() {
        parseAttributes(new TypedAttributes(attributeData));
    }

    public void bindComponentData() {
        bindViewData();
    }

    public void expose(boolean exposed) {
        this.exposed = exposed;
    }

    public void attach() {
        attached = true;
    }

    public void detach() {
        attached = false;
        if (animator != null) {
            animator.stop();
        }
    }

    public void startAnimation() {
    }

    private static int visibilityOf(String value) {
        switch (value) {
            case "gone":
                return View.GONE;
            case "invisible":
            case "hidden":
                return View.INVISIBLE;
            default:
                return View.VISIBLE;
        }
    }

    /** Builds a component for a node, or for a bare type. */
    public interface ComponentFactory2 {
        Component<View> create(CanvasContext canvas, CanvasNode node);

        Component<View> createByType(CanvasContext canvas, String type);

        /** What a factory that builds only by type answers to create. */
        final class DefaultFactory {
            private DefaultFactory() {
            }

            public static Component<View> create() {
                throw new kotlin.NotImplementedError("An operation is not implemented.");
            }

            public static Component<View> throwNotImplemented() {
                return create();
            }
        }
    }

    public interface Factory extends ComponentFactory2 {
    }

    public interface ComponentFactory extends ComponentFactory2 {
    }
}
