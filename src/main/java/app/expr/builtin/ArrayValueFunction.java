/*
 * Implements arrayV(list, index), which returns the element at a zero-based index of a list
 * argument. Each bad input is logged under the arrayV tag and yields a null value instead of an
 * exception. Bad inputs are a wrong argument count, a first argument that is not a list, a second
 * that is not a Long, and an index out of range.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.List;

/**
 * 数组取值 function  arrayV(arr, idx)
 */
public final class ArrayValueFunction implements FunctionDef {
    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        if (args.length != 2) {
            ComparisonHelper.log("arrayV", "Function requires 2 parameters");
            return EvalValue.ValueFactory.of(null);
        }

        if (!args[0].isList()) {
            ComparisonHelper.log("arrayV", "Require List, but was " + args[0].toString());
            return EvalValue.ValueFactory.of(null);
        }
        List<?> list = args[0].asList();

        if (!args[1].isLong()) {
            ComparisonHelper.log("arrayV", "Require Long, but was " + args[1].toString());
            return EvalValue.ValueFactory.of(null);
        }
        long ll = args[1].asLong();
        // The cast keeps only the low 32 bits, so for example 4294967297 becomes 1 before the
        // range check runs.
        int idx = (int) ll;
        if (idx < 0 || idx >= list.size()) {
            ComparisonHelper.log("arrayV", "Require p1=" + idx + " in [0," + list.size() + ')');
            return EvalValue.ValueFactory.of(null);
        }
        return EvalValue.ValueFactory.of(list.get(idx));
    }

    @Override
    public final String describe() {
        return "arrayV";
    }
}
