/*
 * Bundles the container, renderer, template source and a source string for one rendered DSL view.
 * It also lets callers push a JSON event into that renderer's script side. dispatchEvent does
 * nothing unless the renderer is a DslRendererImpl with a non-null scope, and otherwise drops the
 * event without error.
 */
package app.sellavel.bridge;

import com.lorvodex.android.sellavel.DslRenderer;
import com.lorvodex.android.sellavel.internal.DslRendererImpl;
import com.lorvodex.android.sellavel.kitt.DslKittContainer;

import org.json.JSONObject;

import app.bootstrap3.ComponentListener;
import dsl.runtime.JsCard;
import dsl.runtime.ModuleBridge;
import dsl.runtime.SendMessageTask;
import app.template.CachedTemplate;
import app.template.TemplatePackageSource;

public final class DslContext {
    public final ComponentListener container;
    public final DslRenderer renderer;
    public final String source;
    public final TemplatePackageSource dataSource;

    /**
     * Stores the kitt container under its ComponentListener type and the cached template as a
     * TemplatePackageSource, so later code sees only those types.
     */
    public DslContext(DslKittContainer dslKittContainer, DslRenderer dslRenderer, CachedTemplate cachedTemplate, String str) {
        this.container = dslKittContainer;
        this.renderer = dslRenderer;
        this.dataSource = cachedTemplate;
        this.source = str;
    }

    // Posts the event to the renderer's script runtime; only DslRendererImpl has one.
    public static void dispatchEvent(DslContext dslContext, JSONObject jsonObject) {
        DslRenderer rendererV = dslContext.renderer;
        if (rendererV instanceof DslRendererImpl) {
            JsCard scope = rendererV.getScope();
            if (scope != null) {
                ModuleBridge moduleBridgeV = scope.engine;
                // Delivery goes through the scope's engine via postTask, carrying the scope, the
                // engine and the payload, with null as the last argument.
                moduleBridgeV.postTask(new SendMessageTask(scope, moduleBridgeV, jsonObject, null));
            }
        }
    }
}
