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
import collect.MapUtils2;
import tuple.Pair2;

/**
 * Mutable collector for a scope. The constructor copies every map it is given, so later puts never
 * write into the caller's maps.
 */
public final class ExpressionScopeBuilder {

    public final Map<String, FunctionDef> functions;

    public final Map<String, Object> values;

    public final Map<String, Function0<Object>> lazyValues;

    public Function1<? super String, ? extends Object> defaultResolver;

    public Evaluator config;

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
        // This unchecked cast holds because entries are only ever invoked, and any Function0
        // result is an Object.
        this.lazyValues = new LinkedHashMap<>((Map<String, ? extends Function0<Object>>) lazyValues);
    }

    /**
     * Only built-in names are rejected. A second user function with the same describe() silently
     * replaces the first.
     */
    public final void addFunction(FunctionDef function) {
        if (builtInFunctions.containsKey(function.describe()))
            throw new IllegalArgumentException("Build-in function " + function.describe() + " already exists");
        functions.put(function.describe(), function);
    }

    /**
     * Note the argument order: value, then name. Constants go into lazyValues wrapped in
     * ConstantSupplier, not into values, so evaluateLazy finds them and lookupValue does not.
     */
    public final void putConstant(Object value, String name) {
        lazyValues.put(name, new ConstantSupplier(value));
    }

    // Built-in functions; a user function may not reuse one of these names.
    public static final Map<String, FunctionDef> builtInFunctions = MapUtils2.mapOf(
            new Pair2<>("max", new MaxFunction()),
            new Pair2<>("min", new MinFunction()),
            new Pair2<>("trim", new TrimFunction()),
            new Pair2<>("env", new EnvFunction()),
            new Pair2<>("contain", new ContainFunction()),
            new Pair2<>("len", new LengthFunction()),
            new Pair2<>("len2", new LongLengthFunction()),
            new Pair2<>("ifThen", new IfFunction()),
            new Pair2<>("isEmpty", new IsEmptyFunction()),
            new Pair2<>("isNull", new IsNullFunction()),
            new Pair2<>("isNullOrEmpty", new IsNullOrEmptyFunction()),
            new Pair2<>("mapV", new MapValueFunction()),
            new Pair2<>("arrayV", new ArrayValueFunction()),
            new Pair2<>("refV", new RefValueFunction()),
            new Pair2<>("Bool", new BoolCastFunction()),
            new Pair2<>("Int", new IntCastFunction()),
            new Pair2<>("Long", new LongCastFunction()),
            new Pair2<>("Double", new DoubleCastFunction()),
            new Pair2<>("String", new StringCastFunction()),
            new Pair2<>("join", new JoinFunction()),
            new Pair2<>("split", new SplitFunction()),
            new Pair2<>("exp", new ExpFunction()),
            new Pair2<>("exp_once", new ExpOnceFunction()),
            new Pair2<>("config", new ConfigFunction()),
            new Pair2<>("config_once", new ConfigOnceFunction())
    );

    /**
     * Only these four spellings are boolean literals. Other casings such as "True" are not in this
     * map.
     */
    public static final Map<String, Object> builtInConstants = MapUtils2.mapOf(
            new Pair2<>("true", true),
            new Pair2<>("false", false),
            new Pair2<>("TRUE", true),
            new Pair2<>("FALSE", false)
    );
}
