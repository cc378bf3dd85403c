package com.lorvodex.android.sellavel;

import android.content.Context;

import com.lorvodex.android.sellavel.kitt.view.DslTextView;
import com.lorvodex.android.sellavel.render.Component;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.canvas.action.ActionHandler;
import app.dsl2.ValueScope;
import app.template.TemplatePackageSource;
import app.tracking2.TrackListener;
import callback.Invoker;
import dsl.runtime.JsCard;

/**
 * Everything a component needs from its host canvas: Android context, locale, density, measure
 * specs, attach and layout state, factories, listeners and the root value scope.
 */
public interface CanvasContext {

    TemplatePackageSource getRenderConfig();

    Locale getLocale();

    JsCard getLayoutEngine();

    Component.ComponentFactory2 getComponentFactory();

    ActionHandler getResource(String name);

    boolean isDebugMode();

    ValueScope getRootNode();

    Context getContext();

    /**
     * CreateComponentTask reads both specs only while the canvas is attached and a layout was
     * requested.
     */
    int getHeightMeasureSpec();

    int getWidthMeasureSpec();

    boolean isAttached();

    Map<String, Invoker> getAttributes();

    void release();

    String getTemplateId();

    DslTextView getTextView();

    void setRootNode(ValueScope rootNode);

    boolean isMeasured();

    /** The tree is built and bound on the calling (main) thread. */
    boolean isSyncMode();

    /** The tree is laid out off the main thread. */
    boolean isAsyncLayout();

    /** The tree still needs a measure before it is shown. */
    boolean needMeasure();

    /** A DSL (kitt) render: its components are DslComponents that make their views themselves. */
    boolean isDslRender();

    /** Components are found by their own tag (the DSL render's), not by their node's tag. */
    boolean useNewTag();

    /** The render may take cached views and component trees (a diff render). */
    boolean supportsCache();

    void invalidate();

    boolean isLayoutReady();

    void setStyles(HashMap<String, DslPreLoadManager.CachedView> styles);

    boolean isLayoutRequested();

    float getDensity();

    kotlin.reflect.KClass<? extends Component.ComponentFactory2> getAsyncTask(String schema);

    TrackListener getEventBus();

    int getVersion();
}
