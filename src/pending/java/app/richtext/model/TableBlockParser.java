package app.richtext.model;

import app.richtext.doc.c_2;

import dc0.b_2;
import dc0.h_2;
import dc0.n;

import app.events2.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Block parser for pipe tables. The header cells and alignments come from the factory, and the
 * later lines are collected in f and turned into a table in h.
 */
public final class TableBlockParser extends ic0.a_2 {

    /**
     * The first line passed to f is dropped. Every later line is kept in lines as a body row.
     */
    public boolean firstLine = true;
    public final List<c_2.a_2> alignments;
    public final List<String> headers;
    public final bc0.a_2 state = new bc0.a_2();
    public final List<CharSequence> lines = new ArrayList<>();

    public TableBlockParser(List<c_2.a_2> alignments, List<String> headers) {
        this.alignments = alignments;
        this.headers = headers;
    }

    public static final class TableParserFactory extends ic0.b_2 {

        /**
         * Starts a table only when the previous line splits into header cells and the current line
         * is a valid delimiter row with at least as many cells.
         */
        @Override
        public dc0.d_2 a(e ctx, h_2.a_2 flag) {
            h_2 parseInput = (h_2) ctx;
            CharSequence data = parseInput.a;
            CharSequence line = flag.a();
            // The header candidate must contain a pipe and be a single line. Otherwise no table
            // starts here.
            if (line == null || !line.toString().contains("|") || line.toString().contains("\n")) {
                return null;
            }
            // Parses the delimiter row (e.g. "| :--- | ---: |") into column alignments
            CharSequence separatorText = data.subSequence(parseInput.b, data.length());
            List<c_2.a_2> alignments = new ArrayList<>();
            int i = 0;
            boolean hasPipe = false;
            int pipeCount = 0;
            // Whitespace is skipped. A cell needs at least one dash. A cell is accepted only as
            // the first cell or right after a pipe, so "--- ---" fails. Any other character
            // rejects the row.
            while (true) {
                if (i >= separatorText.length()) {
                    // A delimiter row with no pipe at all is not a table.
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
                    if (!hasDash) {
                        alignments = null;
                        break;
                    }
                    boolean right = false;
                    if (i < separatorText.length() && separatorText.charAt(i) == ':') {
                        right = true;
                        i++;
                    }
                    // ":---" gives LEFT, "---:" gives RIGHT and ":-:" gives CENTER. Plain "---"
                    // leaves the alignment null.
                    c_2.a_2 alignment = null;
                    if (left && right) {
                        alignment = c_2.a_2.CENTER;
                    } else if (left) {
                        alignment = c_2.a_2.LEFT;
                    } else if (right) {
                        alignment = c_2.a_2.RIGHT;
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
            // More header cells than delimiter cells rejects the table. Extra delimiter cells are
            // allowed.
            if (alignments.size() < headers.size()) {
                return null;
            }
            dc0.d_2 handler = new dc0.d_2(new ic0.c_2[]{new TableBlockParser(alignments, headers)});
            handler.b = parseInput.b;
            handler.d = true;
            return handler;
        }
    }

    /**
     * Splits on unescaped pipes without trimming cells. For example, "| a | b \| c |" gives [" a
     * ", " b | c "] and "a||b" gives ["a", "", "b"]. Only one leading pipe is dropped.
     */
    public static List<String> splitRow(CharSequence line) {
        String text = line.toString().trim();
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
        // A trailing empty cell, as in "a|", is not added, so a closing pipe adds no column.
        if (current.length() > 0) {
            parts.add(current.toString());
        }
        return parts;
    }

    @Override
    public b_2 e(e ctx) {
        // The block continues while the line has a pipe. Returning null for a pipe-free line ends
        // it.
        return ((h_2) ctx).a.toString().contains("|") ? b_2.a(((h_2) ctx).b) : null;
    }

    @Override
    public void f(CharSequence text) {
        if (firstLine) {
            firstLine = false;
        } else {
            lines.add(text);
        }
    }

    @Override
    public void h(n event) {
        // The header size fixes the column count. Body rows are padded with "" or cut to it.
        int columnCount = headers.size();
        bc0.d_2 table = new bc0.d_2();
        state.b(table);
        bc0.e row = new bc0.e();
        table.b(row);
        for (int i = 0; i < columnCount; i++) {
            c_2 cell = createCell(headers.get(i), i, event);
            cell.f = true;
            row.b(cell);
        }
        // The body is created lazily, so a table with no body lines has none. It is always added
        // after the head row.
        bc0.b_2 body = null;
        for (CharSequence line : lines) {
            List<String> parts = splitRow(line);
            bc0.e dataRow = new bc0.e();
            for (int i = 0; i < columnCount; i++) {
                dataRow.b(createCell(i < parts.size() ? parts.get(i) : "", i, event));
            }
            if (body == null) {
                body = new bc0.b_2();
                state.b(body);
            }
            body.b(dataRow);
        }
    }

    public c_2 createCell(String text, int index, n event) {
        c_2 cell = new c_2();
        // The factory ensures there are at least as many alignments as headers, so this holds for
        // every column built in h.
        if (index < alignments.size()) {
            cell.g = alignments.get(index);
        }
        // The text is trimmed here because splitRow keeps the spaces around the pipes.
        event.f(text.trim(), cell);
        return cell;
    }

    @Override
    public gc0.a_2 d() {
        return state;
    }
}
