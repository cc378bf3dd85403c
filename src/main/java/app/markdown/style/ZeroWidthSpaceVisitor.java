/*
 * Renders a node as a single zero-width space and applies the node's registered spans over that
 * one invisible character.
 */
package app.markdown.style;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.Node;

import app.errors.message.MessageException;

/**
 * 先输出一个零宽空格，再为该节点设置样式
 */
public final class ZeroWidthSpaceVisitor<N extends Node> implements MarkwonVisitor.NodeVisitor<N> {
    public static final ZeroWidthSpaceVisitor INSTANCE = new ZeroWidthSpaceVisitor<>();

    @Override
    public void visit(MarkwonVisitor visitor, N node) {
        // Throws ClassCastException if this visitor is registered for any node type other than
        // MessageException.
        MessageException messageNode = (MessageException) node;
        MarkwonVisitor renderVisitor = visitor;
        // start is taken before the append, so the spans cover exactly [start, start + 1). The
        // Optional variant does nothing if no factory is set.
        int start = renderVisitor.length();
        renderVisitor.builder().append("\u200b");
        renderVisitor.setSpansForNodeOptional(messageNode, start);
    }
}
