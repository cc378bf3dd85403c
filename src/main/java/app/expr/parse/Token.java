/*
 * Defines the token kinds produced when an expression string is split up: literals, names,
 * references, functions, operators, brackets, comma and end of input. Every token keeps the source
 * text it came from in symbol, and subclasses add a parsed value, a function or an operator. Six
 * kinds render as a small org.json object, and a JSONException is rethrown unchanged through a
 * generic helper. The bracket, comma and parameter-start kinds build a fixed label, and EofToken
 * keeps Object's default text.
 */
package app.expr.parse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Token {
    /**
     * Source text of the token, set once; for a string literal it includes the surrounding quotes.
     */
    public final String symbol;

    public Token(final String symbol) {
        this.symbol = symbol;
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked exception escapes
        // without a throws clause. The declared return type lets callers write throw
        // rethrowUnchecked(e), so Java accepts the catch block as ending in a throw, though this
        // method itself never returns.
        throw (T) thrown;
    }

    /**
     * Token for a ${name} reference: symbol holds the full text with the braces and value only the
     * name inside, so ${total} gives symbol "${total}" and value "total".
     */
    public static final class ReferenceToken extends Token {
        public final String value;

        public ReferenceToken(final String symbol, final String value) {
            super(symbol);
            this.value = value;
        }

        @Override
        public String toString() {
            try {
                JSONObject json = new JSONObject();
                json.put("type", "ReferenceToken");
                json.put("symbol", symbol);
                json.put("value", value);
                return json.toString();
            } catch (JSONException e) {
                throw rethrowUnchecked(e);
            }
        }
    }

    /**
     * Holds the function found for a name; its JSON text carries only type and symbol, not the
     * function.
     */
    public static final class FunctionToken extends Token {
        public final FunctionDef function;

        public FunctionToken(final String symbol, final FunctionDef function) {
            super(symbol);
            this.function = function;
        }

        @Override
        public String toString() {
            try {
                JSONObject json = new JSONObject();
                json.put("type", "FunctionToken");
                json.put("symbol", symbol);
                return json.toString();
            } catch (JSONException e) {
                throw rethrowUnchecked(e);
            }
        }
    }

    /**
     * Bare name not followed directly by an opening bracket; the tokenizer passes the same text as
     * both symbol and value.
     */
    public static final class VariableToken extends Token {
        public final String value;

        public VariableToken(final String symbol, final String value) {
            super(symbol);
            this.value = value;
        }

        @Override
        public String toString() {
            try {
                JSONObject json = new JSONObject();
                json.put("type", "VariableToken");
                json.put("symbol", symbol);
                json.put("value", value);
                return json.toString();
            } catch (JSONException e) {
                throw rethrowUnchecked(e);
            }
        }
    }

    /**
     * Keeps both the literal text and its parsed Number, so the exact spelling such as 2.50 stays
     * available in symbol.
     */
    public static final class NumberToken extends Token {
        public final Number value;

        public NumberToken(final String symbol, final Number value) {
            super(symbol);
            this.value = value;
        }

        @Override
        public String toString() {
            try {
                JSONObject json = new JSONObject();
                json.put("type", "NumberToken");
                json.put("symbol", symbol);
                json.put("value", value);
                return json.toString();
            } catch (JSONException e) {
                throw rethrowUnchecked(e);
            }
        }
    }

    /**
     * String literal: symbol keeps the quotes and value drops them, so 'ab' gives symbol "'ab'"
     * and value "ab".
     */
    public static final class StringToken extends Token {
        public final String value;

        public StringToken(final String symbol, final String value) {
            super(symbol);
            this.value = value;
        }

        @Override
        public String toString() {
            try {
                JSONObject json = new JSONObject();
                json.put("type", "StringToken");
                json.put("symbol", symbol);
                json.put("value", value);
                return json.toString();
            } catch (JSONException e) {
                throw rethrowUnchecked(e);
            }
        }
    }

    /**
     * Carries the operator object for its symbol; as with FunctionToken, the JSON text leaves that
     * object out.
     */
    public static final class OperatorToken extends Token {
        public final OperatorDef operator;

        public OperatorToken(String symbol, OperatorDef operator) {
            super(symbol);
            this.operator = operator;
        }

        @Override
        public String toString() {
            try {
                JSONObject json = new JSONObject();
                json.put("type", "OperatorToken");
                json.put("symbol", symbol);
                return json.toString();
            } catch (JSONException e) {
                throw rethrowUnchecked(e);
            }
        }
    }

    public static final class BraceOpenToken extends Token {
        /**
         * Shared instance the tokenizer returns for every opening bracket; the constructor is
         * public, so identity checks only hold for tokens taken from the tokenizer.
         */
        public static final BraceOpenToken INSTANCE = new BraceOpenToken();

        public BraceOpenToken() {
            super("(");
        }

        @SuppressWarnings("StringBufferReplaceableByString")
        @Override
        public String toString() {
            // Builds the fixed text BRACE_OPEN('(') one character at a time.
            final StringBuilder builder = new StringBuilder();
            builder.append("BRACE_OPEN(");
            builder.append('\'');
            builder.append('(');
            builder.append('\'');
            builder.append(')');
            return builder.toString();
        }
    }

    public static final class BraceCloseToken extends Token {
        public static final BraceCloseToken INSTANCE = new BraceCloseToken();

        public BraceCloseToken() {
            super(")");
        }

        @SuppressWarnings("StringBufferReplaceableByString")
        @Override
        public String toString() {
            // Gives BRACE_CLOSE(')'), mirroring the opening bracket.
            final StringBuilder builder = new StringBuilder();
            builder.append("BRACE_CLOSE(");
            builder.append('\'');
            builder.append(')');
            builder.append('\'');
            builder.append(')');
            return builder.toString();
        }
    }

    public static final class CommaToken extends Token {
        public static final CommaToken INSTANCE = new CommaToken();

        public CommaToken() {
            super(",");
        }

        @SuppressWarnings("StringBufferReplaceableByString")
        @Override
        public String toString() {
            // Gives COMMA(','), in the same form as the bracket tokens.
            StringBuilder builder = new StringBuilder();
            builder.append("COMMA(");
            builder.append('\'');
            builder.append(',');
            builder.append('\'');
            builder.append(')');
            return builder.toString();
        }
    }

    /**
     * Marker token with a fixed symbol and no shared instance; it prints as
     * FunctionParamStartToken(func-param-start).
     */
    public static final class FunctionParamStartToken extends Token {
        public FunctionParamStartToken() {
            super("func-param-start");
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("FunctionParamStartToken(");
            builder.append(symbol);
            builder.append(')');
            return builder.toString();
        }
    }

    /**
     * End-of-input marker returned once the tokenizer runs out of characters; with no toString
     * override it prints with Object's default text.
     */
    public static final class EofToken extends Token {
        public static final EofToken INSTANCE = new EofToken();

        public EofToken() {
            super("EOF");
        }
    }
}
