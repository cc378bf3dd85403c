/*
 * Implements isEmpty, where null counts as empty and a string, map or list is empty when it has no
 * characters or entries. For example "" and an empty list give true, while "a" gives false.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;

/**
 * 判断是否为空：字符串: 空; 数组: 空; map: 空 null: 是 其他类型: 抛异常
 */
public final class IsEmptyFunction implements FunctionDef {
    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        EvalValue value = args[0];
        if (value.isNull()) {
            return EvalValue.ValueFactory.of(true);
        }
        if (value.isString()) {
            return EvalValue.ValueFactory.of(value.asString().length() == 0);
        }
        if (value.isMap()) {
            return EvalValue.ValueFactory.of(value.asMap().isEmpty());
        }
        if (value.isList()) {
            return EvalValue.ValueFactory.of(value.asList().isEmpty());
        }
        // Any other kind of value, such as a number, throws IllegalStateException rather than
        // returning false.
        throw new IllegalStateException("isEmpty function only support string, map and list");
    }

    @Override
    public final String describe() {
        return "isEmpty";
    }
}
