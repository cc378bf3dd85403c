/*
 * Fallback resolver that fails every lookup: invoking it throws IllegalStateException naming the
 * missing reference.
 */
package app.expr.eval;

import kotlin.jvm.functions.Function1;

public final class MissingReferenceResolver implements Function1<String, Object> {

    public static final MissingReferenceResolver instance = new MissingReferenceResolver();

    @Override
    public final Object invoke(String name) {
        throw new IllegalStateException("Reference value " + name + " not found");
    }
}
