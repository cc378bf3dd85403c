/*
 * Walks nested lists and maps, evaluating template strings through the evaluator and dropping
 * nulls. resolveValue evaluates a string only when it is an expression or dollar template, or when
 * it is a list template and the evaluator has a list item; other strings pass through unchanged.
 * sanitizeList and sanitizeMap recurse into each other, build fresh collections and keep key order
 * in LinkedHashMaps.
 */
package render;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lorvodex.android.sellavel.SellaVel;

import app.expr.parse.ExpressionFunctions;

/**
 * Sanitizes values for expression evaluation.
 * Processes strings, lists, and maps to resolve expressions and filter null values.
 */
public final class ValueSanitizer {
    public final ExpressionEvaluator properties;

    public ValueSanitizer(ExpressionEvaluator properties) {
        this.properties = properties;
    }

    /**
     * Resolve a string value, handling expressions and templates.
     */
    public Object resolveValue(String value) {
        Object resolved = value;
        if (ExpressionFunctions.isExprTemplate(value)
                || ExpressionFunctions.isDollarTemplate(value)
                || (properties.listItem != null && ExpressionFunctions.isListTemplate(value))) {
            resolved = properties.evaluate(value);
        }
        return resolved;
    }

    /**
     * Sanitize a list of values.
     */
    public List<Object> sanitizeList(List<? extends Object> value) {
        List<Object> sanitized = new ArrayList<>();

        for (Object item : value) {
            if (item instanceof String) {
                Object resolved = resolveValue((String) item);
                // A template that evaluates to null is dropped, so the result can be shorter than
                // the input.
                if (resolved != null) sanitized.add(resolved);
            } else if (item instanceof Map) {
                Map<String, Object> map = sanitizeMap((Map<String, Object>) item);
                // Nested maps that sanitize to empty are dropped, but nested lists are kept even
                // when empty.
                if (!map.isEmpty()) sanitized.add(map);
            } else if (item instanceof List) {
                sanitized.add(sanitizeList((List<Object>) item));
            } else if (item != null) {
                sanitized.add(item);
            }
        }
        return new ArrayList<>(sanitized);
    }

    /**
     * Sanitize a map of values.
     */
    public Map<String, Object> sanitizeMap(Map<String, ? extends Object> value) {
        Map<String, Object> sanitized = new LinkedHashMap<>();
        for (Map.Entry<String, ? extends Object> entry : value.entrySet()) {
            String key = entry.getKey();
            // Keys listed in the parser config are copied without template evaluation or
            // recursion; only null values are dropped. The config is looked up again for every
            // entry.
            if (SellaVel.InstanceHolder.getInstance().getParserConfig().keys.contains(key)) {
                Object item = entry.getValue();
                if (item != null) {
                    sanitized.put(key, item);
                }
            } else {
                Object item = entry.getValue();
                if (item instanceof String) {
                    Object resolved = resolveValue((String) item);
                    if (resolved != null) sanitized.put(key, resolved);
                } else if (item instanceof List) {
                    sanitized.put(key, sanitizeList((List<Object>) item));
                } else if (item instanceof Map) {
                    Map<String, Object> map = sanitizeMap((Map<String, Object>) item);
                    // Same rule as in sanitizeList: an empty nested map is omitted and an empty
                    // list is kept.
                    if (!map.isEmpty()) sanitized.put(key, map);
                } else if (item != null) {
                    sanitized.put(key, item);
                }
            }
        }
        return new LinkedHashMap<>(sanitized);
    }
}
