package app.richtext.doc;

import app.richtext.ext.Extension;
import app.richtext.model.TableBlockParser;
import chat.plugin.Engine;

public final class DocumentBuilder implements Engine.Listener, Extension {


    /**
     * Registers the table block parser factory on every builder this extension configures.
     */
    @Override
    public void configure(Engine.Builder builder) {
        // 添加自定义块解析器
        builder.modules.add(new TableBlockParser.TableParserFactory());
    }




}
