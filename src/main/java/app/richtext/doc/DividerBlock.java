package app.richtext.doc;

import org.commonmark.node.CustomBlock;

/**
 * 分割线块
 */
public final class DividerBlock extends CustomBlock {
}
