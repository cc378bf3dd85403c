package exprfunc

import app.expr.eval.EvalValue
import app.expr.eval.ExpressionScope
import app.expr.parse.FunctionDef
import java.util.Locale

/**
 * 获取应用语言: the app's locale as the host formats it ("zh_cn", "en_us", ...), beside
 * syslang's system language. The supplier is read on every call.
 */
class StatsFunction(
    val formatter: (Locale) -> String,
    val localeSupplier: () -> Locale
) : FunctionDef {

    override fun describe(): String = "lang"

    override fun apply(resolver: ExpressionScope, vararg arguments: EvalValue): EvalValue =
        EvalValue.ValueFactory.of(formatter(localeSupplier()))
}
