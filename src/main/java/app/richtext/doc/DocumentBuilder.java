/*
 * A commonmark extension that adds the table block parser factory to the parser builder when the
 * extension is registered.
 */
package app.richtext.doc;

import org.commonmark.Extension;
import org.commonmark.parser.Parser;

import app.richtext.model.TableBlockParser;

public final class DocumentBuilder implements Parser.ParserExtension, Extension {


    @Override
    public void extend(Parser.Builder builder) {
        // 添加自定义块解析器
        builder.customBlockParserFactory(new TableBlockParser.TableParserFactory());
    }




}
