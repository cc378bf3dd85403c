package app.markdown.style;

import f70.n;

import gc0.t;

import app.errors.message.MessageException;

/**
 * 先输出一个零宽空格，再为该节点设置样式
 */
public final class ZeroWidthSpaceVisitor<N extends t> implements f70.k.c_2 {
    public static final ZeroWidthSpaceVisitor INSTANCE = new ZeroWidthSpaceVisitor<>();

    @Override
    public void a(f70.k visitor, t node) {
        // The cast holds only for MessageException nodes, the class this visitor is registered
        // under.
        MessageException messageNode = (MessageException) node;
        n renderVisitor = (n) visitor;
        // Start is taken before the zero-width space is appended, so the styled range covers it.
        int start = renderVisitor.d();
        renderVisitor.c.a.append("\u200b");
        renderVisitor.f(messageNode, start);
    }
}
