/*
 * Collects the functions, plain values, lazy values, fallback resolver and evaluator config for a
 * scope, in mutable insertion-ordered maps that ExpressionScopeImpl then copies. A builder starts
 * from existing maps, either given by a caller or passed back by ExpressionScopeImpl.newBuilder,
 * and grows through addFunction and putConstant. The static tables list the built-in function
 * names that addFunction refuses, and a set of boolean constants.
 */
package app.expr.eval;

import java.util.LinkedHashMap;
import java.util.Map;

import app.expr.builtin.ArrayValueFunction;
import app.expr.builtin.BoolCastFunction;
import app.expr.builtin.ConfigFunction;
import app.expr.builtin.ConfigOnceFunction;
import app.expr.builtin.ContainFunction;
import app.expr.builtin.DoubleCastFunction;
import app.expr.builtin.EnvFunction;
import app.expr.builtin.ExpFunction;
import app.expr.builtin.ExpOnceFunction;
import app.expr.builtin.IfFunction;
import app.expr.builtin.IntCastFunction;
import app.expr.builtin.IsEmptyFunction;
import app.expr.builtin.IsNullFunction;
import app.expr.builtin.IsNullOrEmptyFunction;
import app.expr.builtin.JoinFunction;
import app.expr.builtin.LengthFunction;
import app.expr.builtin.LongCastFunction;
import app.expr.builtin.LongLengthFunction;
import app.expr.builtin.MapValueFunction;
import app.expr.builtin.MaxFunction;
import app.expr.builtin.MinFunction;
import app.expr.builtin.RefValueFunction;
import app.expr.builtin.SplitFunction;
import app.expr.builtin.StringCastFunction;
import app.expr.builtin.TrimFunction;
import app.expr.parse.Evaluator;
import app.expr.parse.FunctionDef;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class ExpressionScopeBuilder {

    public final Map<String, FunctionDef> functions;

    public final Map<String, Object> values;

    public final Map<String, Function0<Object>> lazyValues;

    /**
     * Called with a name by ExpressionScopeImpl.resolveReference; it may throw, as
     * MissingReferenceResolver does.
     */
    public Function1<? super String, ? extends Object> defaultResolver;

    public Evaluator config;

    /**
     * Copies every map, so adding to this builder never changes the caller's maps, and
     * LinkedHashMap keeps insertion order; the unchecked cast only restates the suppliers' result
     * type as Object for storage.
     */
    @SuppressWarnings("unchecked")
    public ExpressionScopeBuilder(Map<String, ? extends FunctionDef> functions,
                                  Map<String, ?> values,
                                  Map<String, ? extends Function0<?>> lazyValues,
                                  Function1<? super String, ? extends Object> defaultResolver,
                                  Evaluator config) {
        this.defaultResolver = defaultResolver;
        this.config = config;
        this.functions = new LinkedHashMap<>(functions);
        this.values = new LinkedHashMap<>(values);
        this.lazyValues = new LinkedHashMap<>((Map<String, ? extends Function0<Object>>) lazyValues);
    }

    /**
     * Registers under the name from describe(); a name equal to a built-in key throws
     * IllegalArgumentException, while a repeat of an earlier user name replaces it, since put
     * overwrites. For example, a function describing itself as "max" is rejected.
     */
    public final void addFunction(FunctionDef function) {
        if (builtInFunctions.containsKey(function.describe()))
            throw new IllegalArgumentException("Build-in function " + function.describe() + " already exists");
        functions.put(function.describe(), function);
    }

    /**
     * Stores the value among lazy values, not plain values, wrapped in a ConstantSupplier that
     * returns it on each evaluateLazy; an earlier lazy entry of the same name is replaced. The
     * value comes before the name.
     */
    public final void putConstant(Object value, String name) {
        lazyValues.put(name, new ConstantSupplier(value));
    }

    // Built-in functions; a user function may not reuse one of these names.
    public static final Map<String, FunctionDef> builtInFunctions = MapsKt.mapOf(
            new Pair<>("max", new MaxFunction()),
            new Pair<>("min", new MinFunction()),
            new Pair<>("trim", new TrimFunction()),
            new Pair<>("env", new EnvFunction()),
            new Pair<>("contain", new ContainFunction()),
            new Pair<>("len", new LengthFunction()),
            new Pair<>("len2", new LongLengthFunction()),
            new Pair<>("ifThen", new IfFunction()),
            new Pair<>("isEmpty", new IsEmptyFunction()),
            new Pair<>("isNull", new IsNullFunction()),
            new Pair<>("isNullOrEmpty", new IsNullOrEmptyFunction()),
            new Pair<>("mapV", new MapValueFunction()),
            new Pair<>("arrayV", new ArrayValueFunction()),
            new Pair<>("refV", new RefValueFunction()),
            new Pair<>("Bool", new BoolCastFunction()),
            new Pair<>("Int", new IntCastFunction()),
            new Pair<>("Long", new LongCastFunction()),
            new Pair<>("Double", new DoubleCastFunction()),
            new Pair<>("String", new StringCastFunction()),
            new Pair<>("join", new JoinFunction()),
            new Pair<>("split", new SplitFunction()),
            new Pair<>("exp", new ExpFunction()),
            new Pair<>("exp_once", new ExpOnceFunction()),
            new Pair<>("config", new ConfigFunction()),
            new Pair<>("config_once", new ConfigOnceFunction())
    );

    /**
     * Maps both lower- and upper-case spellings of true and false to boolean values.
     */
    public static final Map<String, Object> builtInConstants = MapsKt.mapOf(
            new Pair<>("true", true),
            new Pair<>("false", false),
            new Pair<>("TRUE", true),
            new Pair<>("FALSE", false)
    );
}
