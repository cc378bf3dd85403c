/*
 * Implements syslang, which asks the supplied function for the current Locale and maps it to a
 * language tag string. Only the three locales in localeNames are recognised; any other locale, or
 * a supplier result that is not a Locale, gives a null value.
 */
package app.expr.builtin;

import app.canvas.dsl.CacheStatsProvider;
import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 获取系统语言
 */
public final class SystemLanguageFunction implements FunctionDef {
    /**
     * Called on every apply, so each evaluation sees the locale current at that moment.
     */
    public final kotlin.jvm.functions.Function0<Locale> localeSupplier;

    public SystemLanguageFunction(CacheStatsProvider supplier) {
        localeSupplier = supplier;
    }

    /**
     * Lookup relies on Locale equality, so the match must be exact: Locale.ENGLISH has no country,
     * so an en-US locale is not found and gives null.
     */
    public final LinkedHashMap<Locale, String> localeNames = kotlin.collections.MapsKt.linkedMapOf(
            new kotlin.Pair<>(Locale.SIMPLIFIED_CHINESE, "zh-CN"),
            new kotlin.Pair<>(Locale.TRADITIONAL_CHINESE, "zh-TW"),
            new kotlin.Pair<>(Locale.ENGLISH, "en"));

    public final String functionName = "syslang";

    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        Object supplied = localeSupplier.invoke();
        String name = null;
        Locale locale;
        if (supplied instanceof Locale) {
            locale = (Locale) supplied;
        } else {
            locale = null;
        }
        if (locale != null)
            name = localeNames.get(locale);
        return EvalValue.ValueFactory.of(name);
    }

    @Override
    public final String describe() {
        return functionName;
    }
}
