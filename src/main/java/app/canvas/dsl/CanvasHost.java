/*
 * Serves as the per-template canvas context for DSL rendering, holding the host Context, component
 * factory, template info, measure specs and the render options the renderer fills in. Lookups of
 * action handlers, attributes and component types go through renderer.preloadManager.environment
 * and return null until a renderer with an engine is attached. Several flags derive from shared
 * state: a set jsScope turns on isDslRender, useNewTag and isLayoutReady, and setStyles keeps
 * cachedViews and hasViewCache in step. The text view used for measuring is created lazily on
 * first request.
 */
package app.canvas.dsl;

import android.content.Context;
import android.view.View;

import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.DslPreLoadManager;
import com.lorvodex.android.sellavel.internal.DslRendererImpl;
import com.lorvodex.android.sellavel.kitt.view.DslTextView;
import com.lorvodex.android.sellavel.render.Component;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import app.canvas.action.ActionHandler;
import app.template.TemplatePackageSource;
import app.tracking2.TrackListener;
import app.sellavel.bridge.DslRenderEngine;
import callback.Invoker;
import app.dsl2.ValueScope;
import dsl.runtime.JsCard;

public final class CanvasHost implements CanvasContext {
    public boolean debugMode;
    public Locale locale;
    /**
     * Null until a renderer is attached; getLayoutEngine, getResource, getAttributes and
     * getAsyncTask all return null while it is.
     */
    public DslRendererImpl renderer;
    public TrackListener eventBus;
    public final Context context;
    public final Component.ComponentFactory2 componentFactory;
    public final TemplatePackageSource templateInfo;
    public final String templateId;
    /**
     * Starts at 375.0 and is what getDensity reports; nothing in this class changes it.
     */
    public float originalDensity;
    public boolean measured;
    public boolean layoutRequested;
    /**
     * Starts at 1 and is reported unchanged by getVersion.
     */
    public int version;
    public boolean attached;
    public final kotlin.Lazy lazyTextView;
    /**
     * Both measure specs start at -1 until the host stores real values; the getters report them as
     * they are.
     */
    public int heightMeasureSpec;
    public int widthMeasureSpec;
    public boolean enabled;
    /** The render's options, set by DslRendererImpl.createOptions before it renders. */
    public Boolean allowHeadOrFootSticky;
    public boolean isMainThread;
    public boolean relative;
    public boolean useDiff;
    public int maxHeight;
    public int height;
    public boolean useThreadPool;
    public float diffThreshold;
    /**
     * A non-null value is what makes isDslRender true; this class only tests it for null.
     */
    public DslRendererImpl jsScope;
    /**
     * Derived from cachedViews by setStyles; set the two together so supportsCache stays in step
     * with the map.
     */
    public boolean hasViewCache;
    /** The render delay SellaVel.createRenderer sets from the render config (ms). */
    public int delay;
    public HashMap<String, DslPreLoadManager.CachedView> cachedViews;
    /** The template's root value scope, set by the renderer. */
    public ValueScope rootNode;
    /**
     * Created empty by the constructor and, being final, never replaced.
     */
    public final HashMap<String, HashSet<Component<View>>> taggedComponents;

    public CanvasHost(Context context, Component.ComponentFactory2 componentFactory, TrackListener eventBus,
            TemplatePackageSource templateInfo, String templateId) {
        this.context = context;
        this.componentFactory = componentFactory;
        this.eventBus = eventBus;
        this.templateInfo = templateInfo;
        this.templateId = templateId;
        this.originalDensity = 375.0F;
        this.measured = false;
        this.layoutRequested = false;
        this.version = 1;
        this.attached = false;
        // The text view that measures text is made from the host context on first use.
        kotlin.jvm.functions.Function0<DslTextView> textViewProvider = () -> new DslTextView(context);
        // Kotlin's default lazy is synchronized, so the view is built once even if several threads
        // ask for it first.
        this.lazyTextView = kotlin.LazyKt.lazy(textViewProvider);
        this.heightMeasureSpec = -1;
        this.widthMeasureSpec = -1;
        this.enabled = true;
        this.taggedComponents = new HashMap<>();
    }

    @Override
    public final JsCard getLayoutEngine() {
        DslRendererImpl dslRenderer = this.renderer;
        // With no renderer the layout engine is null; otherwise it is the renderer's scope.
        return dslRenderer != null && dslRenderer != null ? dslRenderer.getScope() : null;
    }

    @Override
    public final ActionHandler getResource(String resId) {
        DslRendererImpl dslRenderer = this.renderer;
        if (dslRenderer != null) {
            DslRenderEngine templateExecutor = dslRenderer.preloadManager;
            if (templateExecutor != null) {
                // Null both when the renderer or its engine is missing and when resId has no
                // registered handler, so callers cannot tell the two apart.
                return templateExecutor.environment.actionHandlers.get(resId);
            }
        }
        return null;
    }

    @Override
    public final Map<String, Invoker> getAttributes() {
        DslRendererImpl dslRenderer = this.renderer;
        if (dslRenderer != null) {
            DslRenderEngine templateExecutor = dslRenderer.preloadManager;
            if (templateExecutor != null) {
                // Returns the engine's own map field rather than a copy, so changes made through
                // it reach the engine.
                return templateExecutor.environment.attributes;
            }
        }
        return null;
    }

    @Override
    public final kotlin.reflect.KClass<? extends Component.ComponentFactory2> getAsyncTask(String alias) {
        DslRendererImpl dslRenderer = this.renderer;
        if (dslRenderer != null) {
            DslRenderEngine templateExecutor = dslRenderer.preloadManager;
            if (templateExecutor != null) {
                // Maps a component alias to its class; null for an unknown alias or before the
                // engine exists.
                return templateExecutor.environment.componentTypes.get(alias);
            }
        }
        return null;
    }

    public CanvasHost() {
        // Always throws NullPointerException, so instances come only from the five-argument
        // constructor.
        throw null;
    }

    @Override
    public final TemplatePackageSource getRenderConfig() {
        return this.templateInfo;
    }

    @Override
    public final Locale getLocale() {
        return this.locale;
    }

    @Override
    public final Component.ComponentFactory2 getComponentFactory() {
        return this.componentFactory;
    }

    @Override
    public final boolean isLayoutRequested() {
        return this.layoutRequested;
    }

    @Override
    public final TrackListener getEventBus() {
        return this.eventBus;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final int getHeightMeasureSpec() {
        return this.heightMeasureSpec;
    }

    @Override
    public final int getWidthMeasureSpec() {
        return this.widthMeasureSpec;
    }

    @Override
    public final boolean isAttached() {
        return this.attached;
    }

    @Override
    public final void release() {
    }

    @Override
    public final String getTemplateId() {
        return this.templateId;
    }

    @Override
    public final DslTextView getTextView() {
        // The first call builds the DslTextView from the constructor's context; later calls return
        // that same view.
        return (DslTextView) this.lazyTextView.getValue();
    }

    public final void setEventBus(TrackListener eventBus) {
        this.eventBus = eventBus;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void resetLayoutRequest() {
        // Only clears the flag; this class never sets layoutRequested to true itself.
        this.layoutRequested = false;
    }

    @Override
    public final boolean isMeasured() {
        return this.measured;
    }

    /** Sync mode: the render's tree is bound on the main thread (the render option isMainThread). */
    @Override
    public final boolean isSyncMode() {
        return this.isMainThread;
    }

    /** The render lays out on the thread pool (the render option useThreadPool). */
    @Override
    public final boolean isAsyncLayout() {
        return this.useThreadPool;
    }

    /** The tree still needs a measure: none has run on this canvas yet. */
    @Override
    public final boolean needMeasure() {
        // measured starts false and this class never sets it, so this stays true until a caller
        // sets the public field.
        return !this.measured;
    }

    /** Set by DslRendererImpl.createOptions, which renders DslComponents. */
    @Override
    public final boolean isDslRender() {
        return this.jsScope != null;
    }

    @Override
    public final boolean useNewTag() {
        // Tracks isDslRender, so it turns on exactly when jsScope is set.
        return isDslRender();
    }

    /** The render found preloaded views (createComponent gates its tree cache on the same flag). */
    @Override
    public final boolean supportsCache() {
        return this.hasViewCache;
    }

    /** The preloaded views the tree takes by node id; none (null or empty) means no view cache. */
    @Override
    public final void setStyles(HashMap<String, DslPreLoadManager.CachedView> map) {
        this.cachedViews = map;
        // An empty map counts as no cache: for example, setStyles with an empty HashMap stores it
        // in cachedViews but leaves hasViewCache false, so supportsCache returns false just as for
        // null.
        this.hasViewCache = map != null && !map.isEmpty();
    }

    /** Drops the preloaded views: the tree makes all its views itself. */
    @Override
    public final void invalidate() {
        setStyles(null);
    }

    /** A DSL render's tree is built without nodes, so its containers never build children from one. */
    @Override
    public final boolean isLayoutReady() {
        return isDslRender();
    }

    @Override
    public final ValueScope getRootNode() {
        return this.rootNode;
    }

    @Override
    public final void setRootNode(ValueScope rootNode) {
        this.rootNode = rootNode;
    }

    @Override
    public final boolean isDebugMode() {
        return this.debugMode;
    }

    @Override
    public final float getDensity() {
        // Reports the stored density, 375.0 unless a caller changed the public field.
        return this.originalDensity;
    }

    @Override
    public final int getVersion() {
        return this.version;
    }
}
