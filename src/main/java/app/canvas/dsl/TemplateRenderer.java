package app.canvas.dsl;

import app.expr.eval.EvalValue;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * 普通的渲染接口
 */
public interface TemplateRenderer {
    /**
     * 渲染模板（完整参数）
     * 
     * @param dsl 已解析的 DSL 数据
     * @param data 渲染数据
     * @param locale 可选的语言环境
     * @param ext 可选的扩展参数
     * @param renderCallback 可选的渲染回调
     * @return 渲染后的数据
     */
    Map<Object, Object> render(
            Map<Object, ?> dsl,
            Object data,
            Locale locale,
            Map<String, ?> ext,
            Function4<? super String, ? super List<EvalValue>, ? super Integer, ? super String, Unit> renderCallback
    );

    /**
     * 模板渲染器的默认方法（Kotlin 默认参数桥接）
     */
    final class RendererDefaults {
        /**
         * Passes null for locale, ext and renderCallback, so render implementations must accept
         * null for all three.
         */
        public static Map renderDefault(TemplateRenderer thiz, Map dsl, Object data) {
            return thiz.render(dsl, data, null, null, null);
        }
    }
}
