/*
 * Evaluates expressions either by parsing source text into a token tree with an
 * operator-precedence pass, or by walking trees prebuilt in astNodes. evaluateCached is the entry
 * point: it checks the cache, then a prebuilt tree, and parses only as a last resort. evaluateNode
 * resolves references straight from the environment. evaluateNodeWithRefs first treats a reference
 * as the name of another prebuilt tree, caches each result under its symbol and updates the
 * counters.
 */
package app.expr.eval

import app.expr.builtin.ContextualFunction
import app.expr.builtin.RefValueFunction
import app.expr.parse.isExprTemplate
import app.expr.parse.OperatorDef
import app.expr.parse.Token
import app.expr.parse.TokenTree
import app.expr.parse.TreeBuilder
import app.expr.parse.Tokenizer
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

open class ExpressionEvaluator(val environment: ExpressionScope, val rootObject: Any?, val astNodes: Map<String, TokenTree>, val logger: (String, String) -> Unit) {
    /**
     * Holds expression strings from evaluateCached and reference symbols from evaluateNodeWithRefs
     * in one map, so a symbol equal to an expression text shares its entry.
     */
    val cache = ConcurrentHashMap<String, EvalValue>()
    /**
     * Passed, together with variables and locale, only to ContextualFunction calls; other
     * functions receive the environment.
     */
    var functionCallback: ((String, MutableList<EvalValue>, Int, String) -> Unit)? = null
    var locale: Locale? = null
    var variables: Map<String, Any?>? = null
    /**
     * Updated only in evaluateNodeWithRefs: refCount for each reference visited, cacheHits when
     * one is served from cache, refResolveCount when one falls back to the environment.
     */
    val cacheHits = AtomicLong(0)
    val refCount = AtomicLong(0)
    val refResolveCount = AtomicLong(0)

    fun parseAndEvaluate(str: String): EvalValue {
        // Blank input returns an empty STRING value without tokenizing.
        if (str.trim().isEmpty()) {
            return EvalValue.ValueFactory.of("")
        }
        val tokenizer = Tokenizer(str, this.environment)
        val tokenList = ArrayList<Token>()
        while (true) {
            val nextToken = tokenizer.nextToken()
            if (nextToken == Token.EofToken.INSTANCE) {
                break
            }
            tokenList.add(nextToken)
        }
        val tokens = tokenList.toList()
        // Shunting-yard: operators wait on the builder's operator stack, operands are built into trees on its operand stack
        val builder = TreeBuilder()
        builder.previousToken = null
        val operators = builder.tokens
        val operands = builder.treeStack
        for (token in tokens) {
            builder.lastToken = token
            if (token == Token.BraceOpenToken.INSTANCE) {
                val previousToken = builder.previousToken
                // An opening brace right after a function name starts an argument list. It pushes
                // a marker that the closing brace later collects down to; a plain grouping brace
                // pushes none.
                if (previousToken != null && previousToken is Token.FunctionToken) {
                    // Marks where this function's arguments begin on the operand stack
                    operands.push(TokenTree(Token.FunctionParamStartToken()))
                }
                operators.push(token)
            } else if (token == Token.BraceCloseToken.INSTANCE) {
                // Reduces pending operators back to the matching opening brace, which must then be
                // on top.
                while (!operators.isEmpty() && operators.peek() != Token.BraceOpenToken.INSTANCE) {
                    val top = operators.pop()
                    if (top !is Token.OperatorToken) {
                        throw IllegalStateException("unexpected token $top")
                    }
                    builder.reduce(top)
                }
                if (operators.pop() != Token.BraceOpenToken.INSTANCE) {
                    throw IllegalArgumentException("Invalid expression")
                }
                val operatorsEmpty = operators.isEmpty()
                // For a function group, operands are popped back to the marker and prepended,
                // keeping their order: for f(a, b) the stack holds marker, a, b, and args becomes
                // [a, b]. The function node replaces the marker.
                if (!operatorsEmpty && (operators.peek() is Token.FunctionToken)) {
                    val functionToken = operators.pop() as Token.FunctionToken
                    val args = ArrayList<TokenTree>()
                    while (true) {
                        if (!operands.isEmpty()) {
                            val node = operands.pop()
                            if (node.token !is Token.FunctionParamStartToken) {
                                args.add(0, node)
                                continue
                            }
                        }
                        operands.push(TokenTree(functionToken, args.toList()))
                        break
                    }
                }
            } else if (token is Token.CommaToken) {
                // A comma finishes the current argument by reducing operators down to the
                // enclosing brace, leaving its tree on the operand stack for the closing brace to
                // collect.
                while (!operators.isEmpty() && operators.peek() != Token.BraceOpenToken.INSTANCE) {
                    val top = operators.pop()
                    if (top !is Token.OperatorToken) {
                        throw IllegalStateException("unexpected token $top")
                    }
                    builder.reduce(top)
                }
            } else if (token is Token.FunctionToken) {
                operators.push(token)
            } else if (token is Token.OperatorToken) {
                var top = operators.peek()
                // Pops while the stacked operator binds tighter, or equally tight and
                // left-associative. For a - b + c, with both sharing a precedence and left
                // associativity, a - b is reduced first, giving (a - b) + c.
                while (top != null && (top is Token.OperatorToken)) {
                    val operator = token.operator
                    val operator2 = top.operator
                    if (operator2.precedence() > operator.precedence() || (operator2.precedence() == operator.precedence() && operator2.getAssociativity() == OperatorDef.Associativity.LEFT)) {
                        builder.reduce(operators.pop() as Token.OperatorToken)
                        top = operators.peek()
                    } else {
                        break
                    }
                }
                operators.push(token)
            } else if (token is Token.NumberToken) {
                operands.push(TokenTree(token))
            } else if (token is Token.ReferenceToken) {
                operands.push(TokenTree(token))
            } else if (token is Token.StringToken) {
                operands.push(TokenTree(token))
            } else if (token is Token.VariableToken) {
                operands.push(TokenTree(token))
            } else {
                // Tokens of any other kind are printed and add nothing to the tree.
                System.out.println(token)
            }
            builder.previousToken = builder.lastToken
        }
        // Leftover operators are reduced; any other token still stacked raises
        // IllegalStateException.
        while (!operators.isEmpty()) {
            val remaining = operators.pop()
            if (remaining !is Token.OperatorToken) {
                throw IllegalStateException("unexpected token $remaining")
            }
            builder.reduce(remaining)
        }
        val root = operands.pop()
        // Records the built tree under the source text in the shared registry, then evaluates it
        // with the walker that doesn't cache references.
        FunctionRegistry.functionRegistry.put(str, root)
        return this.evaluateNode(root)
    }

    open fun evaluateCached(str: String): EvalValue {
        // The second read can come back null if another thread removes the entry in between, and
        // then a NULL value is returned.
        if (this.cache.get(str) != null) {
            val cached = this.cache.get(str)
            return cached ?: EvalValue.ValueFactory.of(null as Any?)
        }
        val astNode = this.astNodes[str]
        if (astNode != null) {
            val evaluated = this.evaluateNodeWithRefs(astNode)
            this.cache.put(str, evaluated)
            return evaluated
        }
        this.logger.invoke("Eval", "evaluateAstNodeOpt expr=" + str + " fail find astNode")
        // Template text loses its first six characters and last character before parsing, but the
        // result is cached under the original key.
        val expr = if (str.isExprTemplate()) str.substring(6, str.length - 1) else str
        val parsed = this.parseAndEvaluate(expr)
        this.cache.put(str, parsed)
        return parsed
    }

    /**
     * Evaluates children eagerly, left to right, before applying a function or binary operator;
     * references are resolved from the environment on every visit, with no caching.
     */
    open fun evaluateNode(tokenTree: TokenTree): EvalValue {
        val token = tokenTree.token
        val environment = this.environment
        val children = tokenTree.children
        return if (token is Token.FunctionToken) {
            val args = children.map { this.evaluateNode(it) }
            val array = args.toTypedArray()
            val function = token.function
            // ContextualFunction gets variables, locale and the callback; every other function
            // gets the environment.
            if (function is ContextualFunction) function.invokeWithContext(this.variables, this.locale, this.functionCallback, *array) else function.apply(environment, *array)
        } else if (token is Token.OperatorToken) {
            token.operator.apply(this.evaluateNode(children.get(0)), this.evaluateNode(children.get(1)))
        } else if (token is Token.NumberToken) {
            EvalValue.ValueFactory.of(token.value)
        } else if (token is Token.StringToken) {
            EvalValue.ValueFactory.of(token.value)
        } else if (token is Token.ReferenceToken) {
            EvalValue.ValueFactory.of(environment.resolveReference(token.symbol))
        } else if (token is Token.VariableToken) {
            val lookupValue = environment.lookupValue(token.value)
            if (lookupValue == null) {
                throw IllegalArgumentException("Variable " + token.value + " not found")
            }
            EvalValue.ValueFactory.of(lookupValue)
        } else {
            throw IllegalStateException("Unexpected evaluation token: $token")
        }
    }

    open fun evaluateNodeWithRefs(tokenTree: TokenTree): EvalValue {
        val token = tokenTree.token
        val environment = this.environment
        val children = tokenTree.children
        return if (token is Token.FunctionToken) {
            val function = token.function
            // RefValueFunction returns rootObject without evaluating its arguments.
            if (function is RefValueFunction) {
                EvalValue.ValueFactory.of(this.rootObject)
            } else {
                val args = children.map { this.evaluateNodeWithRefs(it) }
                val array = args.toTypedArray()
                if (function is ContextualFunction) function.invokeWithContext(this.variables, this.locale, this.functionCallback, *array) else function.apply(environment, *array)
            }
        } else {
            if (token is Token.OperatorToken) return token.operator.apply(this.evaluateNodeWithRefs(children.get(0)), this.evaluateNodeWithRefs(children.get(1)))
            if (token is Token.NumberToken) return EvalValue.ValueFactory.of(token.value)
            if (token is Token.StringToken) return EvalValue.ValueFactory.of(token.value)
            if (token is Token.ReferenceToken) {
                val symbol = token.symbol
                this.refCount.addAndGet(1L)
                // A cached symbol is returned at once. Otherwise a symbol that names a prebuilt
                // tree is evaluated recursively, and only other symbols fall back to the
                // environment, with that fallback counted and logged.
                if (this.cache.get(symbol) != null) {
                    this.cacheHits.addAndGet(1L)
                    val cached = this.cache.get(symbol)
                    return cached ?: EvalValue.ValueFactory.of(null as Any?)
                }
                val astNode = this.astNodes[symbol]
                val evaluation = if (astNode != null) {
                    this.evaluateNodeWithRefs(astNode)
                } else {
                    this.refResolveCount.addAndGet(1L)
                    this.logger.invoke("Eval", "evaluateRef resolveReference=" + symbol + " evalRefResolveCnt=" + this.refResolveCount.get())
                    EvalValue.ValueFactory.of(environment.resolveReference(symbol))
                }
                // Either outcome is cached under the symbol, so later references, and
                // evaluateCached with the same key, skip evaluation.
                this.cache.put(symbol, evaluation)
                return evaluation
            }
            if (token is Token.VariableToken) {
                val lookupValue = environment.lookupValue(token.value)
                if (lookupValue == null) {
                    throw IllegalArgumentException("Variable " + token.value + " not found")
                }
                return EvalValue.ValueFactory.of(lookupValue)
            }
            throw IllegalStateException("Unexpected evaluation token: $token")
        }
    }
}
