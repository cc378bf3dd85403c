/*
 * Splits an expression string into tokens, one per call to nextToken, reading left to right with a
 * single cursor shared by peek and advance. A zero character marks the end of input and turns into
 * the shared EofToken. A name followed directly by an opening bracket is resolved to a function
 * through the scope, and other names become variables. ${...} becomes a reference, and malformed
 * input throws EvaluateException carrying the cursor position.
 */
package app.expr.parse;

import app.expr.eval.ExpressionScope;
import app.expr.parse.Token.BraceCloseToken;
import app.expr.parse.Token.BraceOpenToken;
import app.expr.parse.Token.CommaToken;
import app.expr.parse.Token.EofToken;
import app.expr.parse.Token.FunctionToken;
import app.expr.parse.Token.NumberToken;
import app.expr.parse.Token.OperatorToken;
import app.expr.parse.Token.ReferenceToken;
import app.expr.parse.Token.StringToken;
import app.expr.parse.Token.VariableToken;
import com.lorvodex.sellavel.android.EvaluateException;

import operators.AdditionOperator;
import operators.DivisionOperator;
import operators.EqualsOperator;
import operators.GreaterEqualsOperator;
import operators.GreaterOperator;
import operators.LessEqualsOperator;
import operators.LessOperator;
import operators.LogicalAndOperator;
import operators.LogicalOrOperator;
import operators.MultiplicationOperator;
import operators.NotEqualsOperator;
import operators.NotYetImplementedOperator;
import operators.RemainderOperator;
import operators.SubtractionOperator;

@SuppressWarnings({"DynamicRegexReplaceableByCompiledPattern", "UnnecessaryUnicodeEscape", "StringConcatenationMissingWhitespace", "NumericCastThatLosesPrecision", "DuplicateCondition"})
public final class Tokenizer {
    public final String input;
    public final ExpressionScope resolver;
    // Index of the next unread character; it only grows and can pass the input length, because
    // advance always increments it.
    public int position;

    public Tokenizer(final String input, final ExpressionScope resolver) {
        this.position = 0;
        this.input = input;
        this.resolver = resolver;
    }

    // Skips whitespace, then chooses the token kind from the first character, using peek for one
    // character of lookahead; the cursor ends just past the token.
    public Token nextToken() {
        char next = advance();
        while (kotlin.text.CharsKt.isWhitespace(next)) {
            next = advance();
        }
        // peek yields a zero character once the cursor reaches the end, so this is where the input
        // runs out.
        boolean b = next != '\0';
        if (!b) {
            return EofToken.INSTANCE;
        }
        Token token;
        if (next == '(') {
            token = BraceOpenToken.INSTANCE;
        } else if (next == ')') {
            token = BraceCloseToken.INSTANCE;
        } else if (next == ',') {
            token = CommaToken.INSTANCE;
        } else if (next == '\'') {
            StringBuilder value = new StringBuilder();
            while (peek() != '\0' && peek() != '\'') {
                value.append(advance());
            }
            if (peek() == '\'') {
                advance();
                String s = value.toString();
                return new StringToken("'" + s + "'", s);
            }
            // Reached only when input ends before a closing quote, so the reported position is at
            // or past the input length.
            throw new EvaluateException("String literal not closed, at position: " + this.position);
        } else if (!Character.isDigit(next) && (next != '.' || !Character.isDigit(peek()))) {
            if (next == '+') {
                // Each call builds a fresh operator object for its token.
                token = new OperatorToken("+", new AdditionOperator());
            } else if (next == '-') {
                token = new OperatorToken("-", new SubtractionOperator());
            } else if (next == '*') {
                token = new OperatorToken("*", new MultiplicationOperator());
            } else if (next == '/') {
                token = new OperatorToken("/", new DivisionOperator());
            } else if (next == '%') {
                token = new OperatorToken("%", new RemainderOperator());
            } else if (next == '^') {
                token = new OperatorToken("^", new NotYetImplementedOperator());
            } else if (next == '>') {
                if (peek() == '=') {
                    advance();
                    token = new OperatorToken(">=", new GreaterEqualsOperator());
                } else {
                    token = new OperatorToken(">", new GreaterOperator());
                }
            } else if (next == '<') {
                if (peek() == '=') {
                    advance();
                    token = new OperatorToken("<=", new LessEqualsOperator());
                } else {
                    token = new OperatorToken("<", new LessOperator());
                }
            } else if (next == '!' && peek() == '=') {
                advance();
                token = new OperatorToken("!=", new NotEqualsOperator());
            } else if (next == '=' && peek() == '=') {
                advance();
                token = new OperatorToken("==", new EqualsOperator());
            } else if (next == '&' && peek() == '&') {
                advance();
                token = new OperatorToken("&&", new LogicalAndOperator());
            } else if (next == '|' && peek() == '|') {
                advance();
                token = new OperatorToken("||", new LogicalOrOperator());
            } else if (next == '$' && peek() == '{') {
                advance();
                final StringBuilder variableName = new StringBuilder();
                while (peek() != '\0' && peek() != '}') {
                    variableName.append(advance());
                }
                if (peek() == '}') {
                    advance();
                    final String variable = variableName.toString();
                    token = new ReferenceToken("${" + variable + '}', variable);
                } else {
                    throw new EvaluateException("missing '}', at position: " + this.position);
                }
            } else {
                boolean b6 = false;
                // Names may contain letters, digits and underscores; any other character ends in
                // the unknown-token error below.
                if (Character.isLetter(next) || Character.isDigit(next) || next == '_') {
                    b6 = true;
                }
                if (b6) {
                    final StringBuilder name = new StringBuilder();
                    name.append(next);
                    while (true) {
                        b6 = peek() != '\0';
                        if (!b6) {
                            break;
                        }
                        b6 = false;
                        final char c2 = peek();
                        if (Character.isLetter(c2) || Character.isDigit(c2) || c2 == '_') {
                            b6 = true;
                        }
                        if (!b6) {
                            break;
                        }
                        name.append(advance());
                    }
                    final String variable = name.toString();
                    // Only an opening bracket right after the name makes a function call, because
                    // whitespace is not skipped here. max(1) looks up max, while max (1) gives a
                    // variable and then a bracket. The bracket itself is left for the next call.
                    if (peek() == '(') {
                        final FunctionDef function = this.resolver.lookupFunction(variable);
                        if (function != null) {
                            return new FunctionToken(variable, function);
                        }
                        throw new EvaluateException("Function " + variable + " not found, at position: " + this.position);
                    } else {
                        return new VariableToken(variable, variable);
                    }
                }
                // The position is one past the offending character, since advance has already
                // consumed it; a # at the start reports position 1.
                throw new EvaluateException("Unknown token: " + next + ", at position: " + this.position);
            }
        } else {
            // Greedy scan over digits, dots, e and E with no sign after the exponent, so 1e-5
            // splits into 1e, - and 5. The collected text goes to ExpressionFunctions.parseNumber
            // as is.
            final StringBuilder number = new StringBuilder();
            number.append(next);
            while (true) {
                b = Character.isDigit(peek()) || peek() == '.' || peek() == 'e' || peek() == 'E';
                if (!b) {
                    break;
                }
                number.append(advance());
            }
            final String numberString = number.toString();
            return new NumberToken(numberString, ExpressionFunctions.parseNumber(numberString));
        }
        return token;
    }

    // Lookahead that does not move the cursor; gives a zero character at or past the end.
    public char peek() {
        if (this.position >= this.input.length()) {
            return '\0';
        }
        return this.input.charAt(this.position);
    }

    // Returns the current character and moves on by one even at the end, so repeated calls past
    // the end keep returning a zero character.
    public char advance() {
        final char result = peek();
        this.position++;
        return result;
    }
}
