/*
 * Produces one component tree per subscription for a template, building it through
 * CanvasTreeRenderer and recording each stage in DslPerfMonitor. Steps run in a fixed order: stamp
 * the schedule end, build the tree, parse attributes, measure and lay out, pre-render, then log
 * and emit. isAttached() is read afresh at each gate, so a canvas that detaches midway skips the
 * later attached-only steps and may run the release timing instead.
 */
package com.lorvodex.android.sellavel.internal;

import android.os.SystemClock;
import android.view.ViewGroup;

import app.canvas.dsl.ComponentTreeReleaseTask;
import app.canvas.dsl.ParseComponentAttrsTask;
import app.canvas.dsl.TemplateErrorLog;
import app.canvas.dsl.TemplateIdLog;
import app.config2.DslExpUtils;
import app.monitor.DslPerfMonitor;
import app.template.TemplatePackageSource;
import timing.TimedKt;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import canvas.style.JsonValue;
import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.DslPreLoadManager;
import com.lorvodex.android.sellavel.kitt.component.DslComponent;
import com.lorvodex.android.sellavel.render.Component;
import com.lorvodex.android.sellavel.render.ComponentKind;
import com.lorvodex.android.sellavel.render.ComponentTree;
import dsl.DslKittUtils;

import java.util.HashMap;

/**
 * Builds the component tree, and measures, lays out and pre-renders it when the canvas state
 * allows. On success the tree goes to onNext and then onComplete is called. Any Throwable is
 * logged and passed to onError instead.
 */
public final class CreateComponentTask implements ObservableOnSubscribe<ComponentTree<? extends ViewGroup>> {
    public final TemplatePackageSource dataSource;
    public final JsonValue template;

    public final CanvasContext canvas;
    /**
     * Optional; when null the tree's render context is left unset.
     */
    public final ComponentKind listener;
    public final DslPerfMonitor perfMonitor;
    public final HashMap<String, DslPreLoadManager.CachedView> styles;
    public final String key;
    public final Component.ComponentFactory2 componentFactory;

    public CreateComponentTask(CanvasContext canvas,TemplatePackageSource dataSource,
        JsonValue template,
        DslPerfMonitor perfMonitor,
        Component.ComponentFactory2 componentFactory,
        HashMap styles,
        String key,
        ComponentKind listener) {
        this.canvas = canvas;
        this.dataSource = dataSource;
        this.template = template;
        this.perfMonitor = perfMonitor;
        this.componentFactory = componentFactory;
        this.styles = styles;
        this.key = key;
        this.listener = listener;
    }

    @Override public final void subscribe(ObservableEmitter<ComponentTree<? extends ViewGroup>> callback) {
        CanvasContext canvas = this.canvas;
        DslPerfMonitor perfMonitor = this.perfMonitor;
        try {
            // Stamped in wall-clock milliseconds as the subscribe body starts; the measure cost
            // below uses elapsedRealtime instead.
            perfMonitor.timestamps.put("endAsyncScheduleTime",System.currentTimeMillis());
            perfMonitor.startParse();
            perfMonitor.putExtraInfo(0, "use_sync_render");

            CanvasTreeRenderer treeRender = new CanvasTreeRenderer(canvas, dataSource, template,
                componentFactory, styles, key, null, null);
            ComponentTree tree = treeRender.buildComponentTree(perfMonitor);
            // Attribute parsing runs only while the canvas is attached. The tree is cast to
            // DslComponent here and in the layout step, so a root of another type throws
            // ClassCastException, which the catch turns into onError.
            if(canvas.isAttached()){
                ComponentKind kind = this.listener;
                if(this.listener != null){
                    tree.setRenderContext(kind);
                }
                // timed returns a pair whose second item is the cost, recorded under
                // parse_comp_attrs_stage.
                long parseCost = ((Number)TimedKt.timed(new ParseComponentAttrsTask(treeRender, (DslComponent)tree)).getSecond()).longValue();
                perfMonitor.putSubStage(parseCost, "parse_comp_attrs_stage");

            }
            // Marks node creation done whether or not attributes were parsed.
            perfMonitor.markStage("node_create_time");

            // Measure and layout need both an attached canvas and a pending layout request;
            // otherwise the tree is pre-rendered unmeasured.
            if (canvas.isAttached() && canvas.isLayoutRequested()) {
                DslComponent selfComp = (DslComponent) tree;
                //根据目标宽度重新计算宽度和高度
                int adjustedWidthSpec =
                    DslKittUtils.resolveMeasureSpec(canvas.getWidthMeasureSpec(),
                        selfComp.getStyleParams().getLayoutWidth());
                int adjustedHeightSpec =
                    DslKittUtils.resolveMeasureSpec(canvas.getHeightMeasureSpec(),
                        selfComp.getStyleParams().getLayoutHeight());
                // 记录耗时
                long s = SystemClock.elapsedRealtime();
                // 测量
                DslComponent tmp = selfComp;
                // Each spec is resolved a second time against the same layout size before
                // measuring.
                tmp.measure(
                    DslKittUtils.resolveMeasureSpec(adjustedWidthSpec,selfComp.getStyleParams().getLayoutWidth()),
                    DslKittUtils.resolveMeasureSpec(adjustedHeightSpec,selfComp.getStyleParams().getLayoutHeight()));
                // 布局
                tmp.layout(0, 0, tmp.getMeasuredWidth(), tmp.getMeasuredHeight());
                perfMonitor.stats.put("measure_layout_cost",SystemClock.elapsedRealtime() - s);
            }
            // The data source and expanded flag are set on the tree before renderWithPreload runs
            // on it.
            tree.info = dataSource;
            tree.isExpanded = true;

            treeRender.renderWithPreload(tree, perfMonitor);

            // The release task is timed only when the long-JS report switch is on and the canvas
            // is detached, and its cost goes under the pre-bind stage name.
            if (DslExpUtils.isAllowReportLongJsMonitor() && !canvas.isAttached()) {
                long l = ((Number) TimedKt.timed(new ComponentTreeReleaseTask(
                    treeRender, tree)).getSecond()).longValue();
                perfMonitor.putSubStage(l, "pre_bind_component_data_stage");
            }
            TemplateIdLog action = new TemplateIdLog(this);
            DslLogger.DslInfoTask infoTask = new DslLogger.DslInfoTask("CreateComponentObservable", null, action);

            // With logging enabled the log task is handed to MainThreadDispatcher.runInBackground;
            // otherwise it is invoked inline on the subscribing thread.
            if (DslLogger.enabled) {
                MainThreadDispatcher.INSTANCE.getClass();
                MainThreadDispatcher.runInBackground(infoTask);
            } else {
                infoTask.invoke();
            }
            callback.onNext(tree);
            callback.onComplete();
        }catch (Throwable error) {
            TemplateErrorLog action = new TemplateErrorLog(this, error);
            DslLogger.DslErrorTask errorTask = new DslLogger.DslErrorTask("CreateComponentObservable", error, action);
            if (DslLogger.enabled) {
                MainThreadDispatcher.INSTANCE.getClass();
                MainThreadDispatcher.runInBackground(errorTask);
            } else {
                errorTask.invoke();
            }
            callback.onError(error);
        }
    }

}
