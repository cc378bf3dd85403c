package app.render2;

import com.lorvodex.android.sellavel.render.Component;
import com.lorvodex.android.sellavel.render.ComponentTree;

import app.template.TemplatePackageSource;

/**
 * 组件树提供者
 */
public interface ComponentTreeProvider {
    /** A cached tree of the template for the variant, left in the cache (a shared tree). */
    ComponentTree<?> createTree(TemplatePackageSource templatePackageSource, String templateName);
    /** A cached tree of the template for the variant, taken out of the cache. */
    ComponentTree<?> createFallbackTree(TemplatePackageSource templatePackageSource, String errorMsg);
    void onComponentEvent(String componentId, String eventName, 
                                         Component.ComponentFactory2 componentFactory2, 
                                         String eventAction, Object params);
}
