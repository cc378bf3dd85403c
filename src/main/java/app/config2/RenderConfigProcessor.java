/*
 * Declares a processor that extends Evaluator and adds raw map and list transforms. It also has
 * four getters, each taking and returning one render-option config type.
 */
package app.config2;

import app.expr.parse.Evaluator;
import com.lorvodex.android.sellavel.dslswitch.DslBizRenderOptConfig;
import com.lorvodex.android.sellavel.dslswitch.InvokeJsbRateConfig;
import com.lorvodex.android.sellavel.dslswitch.TemplateDisableInvokeJsbConfig;
import com.lorvodex.android.sellavel.dslswitch.TemplateRenderOptConfig;

import java.util.List;
import java.util.Map;

/**
 * 渲染配置处理器 - 处理渲染优化配置
 *
 * 包含：
 * - DslBizRenderOptConfig - DSL 业务渲染优化配置
 * - TemplateRenderOptConfig - 模板渲染优化配置
 * - TemplateDisableInvokeJsbConfig - 模板禁用 JSB 调用配置
 * - InvokeJsbRateConfig - JSB 调用频率配置
 */
public interface RenderConfigProcessor extends Evaluator {

    Map transformMap(Map map);

    Map normalizeMap(Map map);

    Map mergeMap(Map map);

    List filterList(List list);

    /**
     * Each getter receives a config of the same type it returns; what it changes is left to the
     * implementation.
     */
    DslBizRenderOptConfig getDslBizRenderOptConfig(DslBizRenderOptConfig config);

    TemplateRenderOptConfig getTemplateRenderOptConfig(TemplateRenderOptConfig config);

    TemplateDisableInvokeJsbConfig getTemplateDisableInvokeJsbConfig(TemplateDisableInvokeJsbConfig config);

    InvokeJsbRateConfig getInvokeJsbRateConfig(InvokeJsbRateConfig config);

}
