/*
 * A commonmark custom block node carrying a bold flag and a left, center or right alignment for a
 * paragraph.
 */
package app.richtext.doc;

import org.commonmark.node.CustomBlock;

/**
 * 段落块（Paragraph Block）
 */
public final class ParagraphBlock extends CustomBlock {

    public enum Alignment2 {LEFT, CENTER, RIGHT}

    //是否粗体显示
    public boolean bold;

    public Alignment2 alignment;


    public ParagraphBlock() {
    }
}
