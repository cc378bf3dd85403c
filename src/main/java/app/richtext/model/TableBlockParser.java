/*
 * Parses pipe tables in a commonmark document. The factory fires on a delimiter line that follows
 * a one-line paragraph containing '|'. It reads column alignments from that line and header cells
 * from the paragraph, and replaces the paragraph parser with a TableBlockParser. The parser then
 * keeps every following line that contains '|', and parseInlines builds a TableHead row and an
 * optional TableBody under the TableBlock that getBlock returns.
 */
package app.richtext.model;

import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.ext.gfm.tables.TableBody;
import org.commonmark.ext.gfm.tables.TableCell;
import org.commonmark.ext.gfm.tables.TableHead;
import org.commonmark.ext.gfm.tables.TableRow;
import org.commonmark.node.Block;
import org.commonmark.parser.InlineParser;
import org.commonmark.parser.block.AbstractBlockParser;
import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockContinue;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

import java.util.ArrayList;
import java.util.List;

/**
 * Block parser for pipe tables. The header cells and alignments come from the factory, and the
 * later lines are collected in addLine and turned into a table in parseInlines.
 */
public final class TableBlockParser extends AbstractBlockParser {

    /**
     * The first line passed to addLine is dropped. Every later line is kept in lines as a body row.
     */
    public boolean firstLine = true;
    public final List<TableCell.Alignment> alignments;
    public final List<String> headers;
    /**
     * The block node returned by getBlock; it has no children until parseInlines runs.
     */
    public final TableBlock state = new TableBlock();
    public final List<CharSequence> lines = new ArrayList<>();

    public TableBlockParser(List<TableCell.Alignment> alignments, List<String> headers) {
        this.alignments = alignments;
        this.headers = headers;
    }

    public static final class TableParserFactory extends AbstractBlockParserFactory {

        @Override
        public BlockStart tryStart(ParserState ctx, MatchedBlockParser flag) {
            CharSequence data = ctx.getLine();
            CharSequence line = flag.getParagraphContent();
            // The header must be a single paragraph line with at least one pipe; a multi-line
            // paragraph cannot start a table.
            if (line == null || !line.toString().contains("|") || line.toString().contains("\n")) {
                return null;
            }
            // Parses the delimiter row (e.g. "| :--- | ---: |") into column alignments
            CharSequence separatorText = data.subSequence(ctx.getIndex(), data.length());
            List<TableCell.Alignment> alignments = new ArrayList<>();
            int i = 0;
            boolean hasPipe = false;
            int pipeCount = 0;
            while (true) {
                if (i >= separatorText.length()) {
                    // A delimiter line with no pipe at all, such as ":-:", is rejected even though
                    // its spec parsed.
                    if (!hasPipe) {
                        alignments = null;
                        break;
                    }
                    break;
                }
                char ch = separatorText.charAt(i);
                if (ch == ' ' || ch == '\t') {
                    i++;
                } else if ((ch == '-' || ch == ':') && (pipeCount != 0 || alignments.isEmpty())) {
                    boolean left = ch == ':';
                    if (left) {
                        i++;
                    }
                    boolean hasDash = false;
                    while (i < separatorText.length() && separatorText.charAt(i) == '-') {
                        hasDash = true;
                        i++;
                    }
                    // A colon with no dashes, as in "|:|", rejects the line.
                    if (!hasDash) {
                        alignments = null;
                        break;
                    }
                    boolean right = false;
                    if (i < separatorText.length() && separatorText.charAt(i) == ':') {
                        right = true;
                        i++;
                    }
                    TableCell.Alignment alignment = null;
                    // A spec with no colon gives a null alignment, which createCell sets as it is.
                    if (left && right) {
                        alignment = TableCell.Alignment.CENTER;
                    } else if (left) {
                        alignment = TableCell.Alignment.LEFT;
                    } else if (right) {
                        alignment = TableCell.Alignment.RIGHT;
                    }
                    alignments.add(alignment);
                    pipeCount = 0;
                } else if (ch == '|' && ++pipeCount <= 1) {
                    i++;
                    hasPipe = true;
                } else {
                    alignments = null;
                    break;
                }
            }
            if (alignments == null || alignments.isEmpty()) {
                return null;
            }
            List<String> headers = splitRow(line);
            // More alignments than headers is allowed, but fewer means the line is not a table.
            // Header "| a | b |" splits into two cells, so it needs at least two specs.
            if (alignments.size() < headers.size()) {
                return null;
            }
            // Replacing the active parser turns the header paragraph into this table instead of
            // leaving it as paragraph text.
            return BlockStart.of(new TableBlockParser(alignments, headers)).atIndex(ctx.getIndex()).replaceActiveBlockParser();
        }
    }

    public static List<String> splitRow(CharSequence line) {
        String text = line.toString().trim();
        // Only one leading pipe is stripped; each later pipe ends a cell, and "\|" stays a literal
        // pipe inside the cell.
        if (text.startsWith("|")) {
            text = text.substring(1);
        }
        List<String> parts = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i2 = 0; i2 < text.length(); i2++) {
            char ch = text.charAt(i2);
            if (ch == '\\') {
                if (i2 + 1 < text.length() && text.charAt(i2 + 1) == '|') {
                    current.append('|');
                    i2++;
                } else {
                    current.append('\\');
                }
            } else if (ch == '|') {
                parts.add(current.toString());
                current.setLength(0);
            } else {
                current.append(ch);
            }
        }
        // A trailing empty segment is dropped, so "| x \| y | z |" gives " x | y " and " z ",
        // while empty middle cells, as in "a||b", are kept. Cells are not trimmed here.
        if (current.length() > 0) {
            parts.add(current.toString());
        }
        return parts;
    }

    @Override
    public BlockContinue tryContinue(ParserState ctx) {
        // Any line containing '|', even an escaped one, continues the table; the first line
        // without one ends it.
        return ctx.getLine().toString().contains("|") ? BlockContinue.atIndex(ctx.getIndex()) : null;
    }

    @Override
    public void addLine(CharSequence text) {
        if (firstLine) {
            firstLine = false;
        } else {
            lines.add(text);
        }
    }

    @Override
    public void parseInlines(InlineParser event) {
        // The column count comes from the header, so alignments beyond it are never used.
        int columnCount = headers.size();
        TableHead table = new TableHead();
        state.appendChild(table);
        TableRow row = new TableRow();
        table.appendChild(row);
        for (int i = 0; i < columnCount; i++) {
            TableCell cell = createCell(headers.get(i), i, event);
            cell.setHeader(true);
            row.appendChild(cell);
        }
        TableBody body = null;
        for (CharSequence line : lines) {
            List<String> parts = splitRow(line);
            TableRow dataRow = new TableRow();
            for (int i = 0; i < columnCount; i++) {
                // Short rows are padded with empty cells and extra cells are dropped. For example,
                // with three headers, "| 1 | 2 |" gives "1", "2" and "".
                dataRow.appendChild(createCell(i < parts.size() ? parts.get(i) : "", i, event));
            }
            // The body is added only with the first data row, so a header-only table has no
            // TableBody.
            if (body == null) {
                body = new TableBody();
                state.appendChild(body);
            }
            body.appendChild(dataRow);
        }
    }

    public TableCell createCell(String text, int index, InlineParser event) {
        TableCell cell = new TableCell();
        // The factory ensures there are at least as many alignments as headers, so this holds for
        // every column built in parseInlines.
        if (index < alignments.size()) {
            cell.setAlignment(alignments.get(index));
        }
        // Cell text is trimmed and parsed as inline content into the cell's children.
        event.parse(text.trim(), cell);
        return cell;
    }

    @Override
    public Block getBlock() {
        return state;
    }
}
