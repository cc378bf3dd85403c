package app.chat.midautumn;

import com.dorbevo.sigma.chat.view.RichContentBlockView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import points.PointActionHandler;

/** 网关类: 询问自定义回调，放行后交给 PointActionHandler 处理。 */
public final class RichContentSubmitAction implements Function0<Unit> {
    public final RichContentBlockView view;
    public final PointActionHandler.Point block;
    public final String content;
    public final String title;
    public final String subtitle;
    public final String extra;
    public final String action;


    public RichContentSubmitAction(RichContentBlockView dslView, PointActionHandler.Point block, String content, String title, String subtitle, String extra, String action) {
        this.view = dslView;
        this.block = block;
        this.content = content;
        this.title = title;
        this.subtitle = subtitle;
        this.extra = extra;
        this.action = action;
    }


    /**
     * With no onCustomAction set, allowed stays false and the point is never handled. The callback
     * must return a non-null Boolean, or unboxing throws.
     */
    public final Unit invoke() {
        boolean allowed = false;
        PointActionHandler.Point point = this.block;
        String content = this.content;
        String title = this.title;
        String subtitle = this.subtitle;
        String extra = this.extra;
        String action = this.action;
        RichContentBlockView richContentBlockView = this.view;

        // [网关拦截] 触发自定义回调，询问是否放行
        if (richContentBlockView.onCustomAction != null) {
            allowed = ((Boolean) richContentBlockView.onCustomAction.invoke(point.getPointId(), content)).booleanValue();
        }

        // [提交触发] 放行则交给 PointActionHandler
        if (allowed) PointActionHandler.handle(PointActionHandler.INSTANCE, point, content, title, subtitle, extra, action, null, 64);
        return Unit.INSTANCE;
    }
}
