/*
 * Bound to one block view, container and content item, this handler logs each JS message and then
 * forwards it to that view as a DSL block event.
 */
package app.chat.midautumn;

import android.widget.FrameLayout;

import app.chart.model.RichContent;
import app.log.AppLog;
import com.dorbevo.sigma.chat.view.RichContentBlockView;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.util.Map;

/**
 * 处理 DSL 发来的 JS 消息：记录调试日志并向 RichContentBlockView 派发 DslEvent。
 */
public final class JsMessageHandler implements Function3<Integer, String, Object, Unit> {
    public final RichContentBlockView view;
    public final FrameLayout container;
    public final RichContent item;


    public JsMessageHandler(RichContentBlockView dslView, FrameLayout frameLayout, RichContent richContent) {
        this.view = dslView;
        this.container = frameLayout;
        this.item = richContent;
    }

    /**
     * Logging happens before dispatch, so a message is recorded even if onBlockClick throws. The
     * event gets the full payload, not the truncated log text.
     */
    public final Unit invoke(Integer index, String type, Object payload) {
        FrameLayout frameLayout = this.container;
        RichContent richContent = this.item;

        // 调试日志
        Map<String, Integer> treeText = RichContentBlockView.componentHeights;
        String str2;
        String str3 = null;
        // Only the first 80 characters of payload.toString() are logged, and a null payload logs
        // data=null.
        if (payload != null && (str2 = payload.toString()) != null) {
            str3 = kotlin.text.StringsKt.take(str2, 80);
        }
        AppLog.logDebug("Sig-RichContentBlock", "onJsMessage: type=" + type + ", blockIndex=" + index + ", data=" + str3);

        // 构造 DSL 事件
        RichContentBlockView.BlockEvent.Dsl dslEvent = new RichContentBlockView.BlockEvent.Dsl(index, type, payload, frameLayout, richContent);

        // 派发给 RichContentBlockView
        view.onBlockClick(dslEvent);
        return Unit.INSTANCE;
    }
}
