/*
 * Implements refV(map, key) with the same steps as mapV: it looks up a string key in a map
 * argument and wraps the stored value. A wrong argument count, a non-map first argument or a
 * non-string key is logged under the refV tag and returns a null value.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.Map;

/**
 * Map 取值 function  refV(ref, key)
 */
public final class RefValueFunction implements FunctionDef {
    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        if (args.length != 2) {
            ComparisonHelper.log("refV", "Function requires 2 parameters");
            return EvalValue.ValueFactory.of(null);
        }

        if (!args[0].isMap()) {
            ComparisonHelper.log("refV", "Require map, but was " + args[0].toString());
            return EvalValue.ValueFactory.of(null);
        }
        Map<?, ?> map = args[0].asMap();

        if (!args[1].isString()) {
            ComparisonHelper.log("refV", "Require String, but was " + args[1].toString());
            return EvalValue.ValueFactory.of(null);
        }
        String key = args[1].asString();
        // An absent key also yields a null value, just as a key mapped to null does.
        return EvalValue.ValueFactory.of(map.get(key));
    }

    @Override
    public final String describe() {
        return "refV";
    }
}
