/*
 * Working stacks for building a TokenTree; reduce folds the top two trees under an operator.
 */
package app.expr.parse;

import java.util.ArrayDeque;
import java.util.Deque;

import app.expr.parse.Token.OperatorToken;

public final class TreeBuilder {
    public final Deque<Token>     tokens     = new ArrayDeque<>();
    public final Deque<TokenTree> treeStack  = new ArrayDeque<>();
    public       Token            previousToken;
    public       Token            lastToken;

    /**
     * Pops the right operand first because the stack is last-in first-out; it needs at least two
     * trees, and ArrayDeque.pop throws NoSuchElementException otherwise.
     */
    public void reduce(final OperatorToken op) {
        final TokenTree rhs = this.treeStack.pop();
        final TokenTree lhs = this.treeStack.pop();
        final TokenTree tt  = new TokenTree(op, java.util.Arrays.asList(lhs, rhs));
        this.treeStack.push(tt);
    }
}
