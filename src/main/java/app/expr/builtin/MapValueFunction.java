/*
 * Implements mapV(map, key), which looks up a string key in a map argument and wraps the stored
 * value. A wrong argument count, a non-map first argument or a non-string key is logged under the
 * mapV tag and returns a null value.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.Map;

/**
 * Map 取值 function  mapV(map, key)
 */
public final class MapValueFunction implements FunctionDef {
    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        if (args.length != 2) {
            ComparisonHelper.log("mapV", "Function requires 2 parameters");
            return EvalValue.ValueFactory.of(null);
        }

        if (!args[0].isMap()) {
            ComparisonHelper.log("mapV", "Require map, but was " + args[0].toString());
            return EvalValue.ValueFactory.of(null);
        }
        Map<?, ?> map = args[0].asMap();

        if (!args[1].isString()) {
            ComparisonHelper.log("mapV", "Require String, but was " + args[1].toString());
            return EvalValue.ValueFactory.of(null);
        }
        String key = args[1].asString();

        // An absent key also yields a null value, so it cannot be told apart from a key mapped to
        // null.
        return EvalValue.ValueFactory.of(map.get(key));
    }

    @Override
    public final String describe() {
        return "mapV";
    }
}
