/*
 * A Markwon plugin that maps commonmark node types to this package's span factories, adds block
 * spacing and a visitor for MessageException nodes, sets the block quote width, and registers a
 * chart block parser. Markwon calls the configure methods once while it builds its instance. The
 * factories then run for each matching node during rendering. ChipStyleProvider receives this
 * plugin as its host.
 */
package app.markdown.style;

import android.content.res.Resources;

import android.util.TypedValue;


import app.chart.ChartBlockParser;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;

import io.noties.markwon.core.MarkwonTheme;

import org.commonmark.node.Heading;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.node.Paragraph;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.ThematicBreak;


import app.errors.message.MessageException;

public final class MarkdownChipPlugin extends AbstractMarkwonPlugin {
    public final kotlin.jvm.functions.Function0<Integer> colorState;

    public MarkdownChipPlugin(kotlin.jvm.functions.Function0<Integer> colorState) {
        this.colorState = colorState;
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        // setFactory replaces any factory already set for the node type, so a plugin that
        // configures the same types later wins.
        builder.setFactory(StrongEmphasis.class, new GreenTagStyleProvider());
        builder.setFactory(Heading.class, new CountBadgeStyleProvider());
        builder.setFactory(ThematicBreak.class, new ChipStyleProvider(this));
        builder.setFactory(Paragraph.class, new RoundedCornerStyleProvider());
    }

    @Override
    public void configureVisitor(MarkwonVisitor.Builder builder) {
        builder.blockHandler(new SpacingHandler());
        // Each MessageException node renders as a zero-width space, so its spans have a non-empty
        // range to cover.
        builder.on(MessageException.class, ZeroWidthSpaceVisitor.INSTANCE);
    }

    @Override
    public void configureTheme(MarkwonTheme.Builder builder) {
        // 6 dp from system metrics, e.g. 18 px at density 3.0.
        builder.blockQuoteWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().getDisplayMetrics()));
    }

    @Override
    public void configureParser(Parser.Builder builder) {
        builder.customBlockParserFactory(new ChartBlockParser.ChartBlockFactory());
    }

    /**
     * ensureNewLine adds a line break only when the output does not already end in one, so
     * consecutive blocks get a single break between them and the last child adds no trailing one.
     */
    public static final class SpacingHandler implements MarkwonVisitor.BlockHandler {
        @Override
        public void blockEnd(MarkwonVisitor visitor, Node node) {
            // ensureNewLine() runs here only when the node has a next sibling, while blockStart
            // calls it unconditionally.
            if (node.getNext() != null) {
                visitor.ensureNewLine();
            }
        }

        @Override
        public void blockStart(MarkwonVisitor visitor, Node node) {
            visitor.ensureNewLine();
        }
    }
}
