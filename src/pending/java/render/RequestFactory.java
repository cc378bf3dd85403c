package render;

import java.util.HashMap;

import com.lorvodex.android.sellavel.SellaVel;

import app.datasource.ValueResolver;
import app.dsl.runner.CanvasDebugHelper;
import app.expr.eval.ExpressionEvaluator;
import app.expr.eval.ExpressionScope;
import app.expr.eval.ExpressionScopeBuilder;
import app.expr.eval.ExpressionScopeImpl;

public final class RequestFactory {

    public static ExpressionEvaluator create(ExpressionScope scope,
                                             ValueResolver valueResolver,
                                             Object listItem,
                                             PropertyEvaluator.EvalParse defaultParse,
                                             int i) {
        // Bits of i select defaults. Bit 4 drops the list item. Bit 8 supplies an empty extras
        // map, otherwise extras is null. Bit 0x10 uses the no-op parse action. For example, 0x14
        // gives a null item, null extras and the no-op parse.
        Object listItem2 = (i & 4) != 0 ? null : listItem;
        HashMap extras = (i & 8) != 0 ? new HashMap() : null;
        v80.o_2 parse = (i & 0x10) != 0 ? NoopStringPairAction.INSTANCE : defaultParse;

        CanvasDebugHelper.init();
        ExpressionScopeBuilder builder = scope.newBuilder();
        builder.defaultResolver = new ResultValueGetter(valueResolver);
        builder.config = SellaVel.InstanceHolder.getInstance().getExpressionScope().getConfig();
        return new ExpressionEvaluator(new ExpressionScopeImpl(builder), listItem2, extras, parse);
    }

}
