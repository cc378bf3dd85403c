/*
 * Resolves a name and returns its value only for ResolveResult.Success; every other result gives
 * null.
 */
package render

import app.datasource.ValueResolver

class ResultValueGetter(val resolver: ValueResolver) : Function1<String, Any?> {
    override fun invoke(name: String): Any? {
        return when (val result = resolver.resolve(name)) {
            is ResolveResult.Success -> result.value
            else -> null
        }
    }
}
