package app.render2;

import com.lorvodex.android.sellavel.render.Component;
import com.lorvodex.android.sellavel.render.ComponentTree;

import app.template.TemplatePackageSource;

/**
 * 组件树提供者
 */
public interface ComponentTreeProvider {
    ComponentTree<?> createTree(TemplatePackageSource templatePackageSource, String templateName);
    /**
     * Builds a tree used when loading fails. It takes the error message where createTree takes a
     * template name.
     */
    ComponentTree<?> createFallbackTree(TemplatePackageSource templatePackageSource, String errorMsg);
    void onComponentEvent(String componentId, String eventName, 
                                         Component.ComponentFactory2 componentFactory2, 
                                         String eventAction, Object params);
}
