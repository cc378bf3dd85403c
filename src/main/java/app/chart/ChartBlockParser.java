/*
 * Recognises a Markdown line that holds only [[CHART:id]] and turns it into a single-line block.
 * The factory matches the rest of the line, builds a parser that carries the captured id, and the
 * parser hands that node back through getBlock.
 */
package app.chart;

import org.commonmark.node.Block;
import org.commonmark.parser.block.AbstractBlockParser;
import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockContinue;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class ChartBlockParser extends AbstractBlockParser {
  /**
   * Built once from the chart id in the constructor and returned as this line's block node.
   */
  public final app.errors.message.MessageException document;

  /**
   * Returning null ends the block at once, so a chart block never spans more than its one matched
   * line.
   */
  @Override
  public final BlockContinue tryContinue(ParserState parserState) {
    return null;
  }

  @Override
  public final Block getBlock() {
    return this.document;
  }

  public static final class ChartBlockFactory extends AbstractBlockParserFactory {
    // A line holding nothing but [[CHART:id]]
    public static final Regex CHART_PATTERN = new Regex("^\\s*\\[\\[CHART:(.+?)]]\\s*$");

    @Override
    public final BlockStart tryStart(ParserState state, MatchedBlockParser matchedParser) {
      CharSequence line = state.getLine();
      // Only text from the parser's current index onward is tested, so indentation or container
      // markers already consumed are ignored.
      String rest = line.subSequence(state.getIndex(), line.length()).toString();
      MatchResult match = CHART_PATTERN.matchEntire(rest);
      if (match == null) {
        return null;
      }
      // Group 1 is the id: for "  [[CHART:sales]] " it yields "sales".
      String chartId = match.getGroupValues().get(1);
      // Consumes the whole line so none of it is left to be parsed as paragraph text.
      return BlockStart.of(new ChartBlockParser(chartId)).atIndex(line.length());
    }
  }

  public ChartBlockParser(String chartId) {
    this.document = new app.errors.message.MessageException(chartId);
  }
}
