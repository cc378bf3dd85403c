/*
 * Declares a store of labelled context values attached to an exception. The values can be read
 * back as label-value pairs, as the set of labels, or per label, and can be folded into a
 * formatted message built from a base message.
 */
package app.errors;

import java.util.List;
import java.util.Set;

import util.pair.AbstractPair;

public interface ExceptionContext {

    ExceptionContext addContextValue(String label, Object value);

    List<AbstractPair<String, Object>> getContextEntries();

    Set<String> getContextLabels();

    List<Object> getContextValues(String label);

    /**
     * 获取第一个上下文值
     *
     * @param label 标签
     * @return 对应的值
     */
    Object getFirstContextValue(String label);

    /**
     * 获取格式化的异常消息
     *
     * @param messageBase 基础消息
     * @return 格式化后的消息
     */
    String getFormattedExceptionMessage(String messageBase);

    ExceptionContext setContextValue(String label, Object value);
}
