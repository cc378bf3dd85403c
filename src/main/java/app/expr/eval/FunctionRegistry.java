/*
 * Process-wide mutable map from names to parsed token trees.
 */
package app.expr.eval;

import java.util.HashMap;

import app.expr.parse.TokenTree;

public final class FunctionRegistry {

    public static final HashMap<String, TokenTree> functionRegistry = new HashMap<>();
}
