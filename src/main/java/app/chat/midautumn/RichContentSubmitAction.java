/*
 * Holds a questionnaire point and its submission texts, and on invoke lets the block view's
 * custom-action callback approve or refuse tracking.
 */
package app.chat.midautumn;

import com.dorbevo.sigma.chat.view.RichContentBlockView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import questionnaire.QuestionnaireTracker;

/** 网关类: 询问自定义回调，放行后交给 QuestionnaireTracker 上报。 */
public final class RichContentSubmitAction implements Function0<Unit> {
    public final RichContentBlockView view;
    public final QuestionnaireTracker.Point block;
    public final String content;
    public final String title;
    public final String subtitle;
    public final String extra;
    public final String action;


    public RichContentSubmitAction(RichContentBlockView dslView, QuestionnaireTracker.Point block, String content, String title, String subtitle, String extra, String action) {
        this.view = dslView;
        this.block = block;
        this.content = content;
        this.title = title;
        this.subtitle = subtitle;
        this.extra = extra;
        this.action = action;
    }


    public final Unit invoke() {
        // allowed starts false, so nothing is tracked when there is no onCustomAction callback.
        boolean allowed = false;
        // These locals go to track in the order point, content, title, subtitle, extra, action,
        // followed by a final null.
        QuestionnaireTracker.Point point = this.block;
        String content = this.content;
        String title = this.title;
        String subtitle = this.subtitle;
        String extra = this.extra;
        String action = this.action;
        RichContentBlockView richContentBlockView = this.view;

        // [网关拦截] 触发自定义回调，询问是否放行
        if (richContentBlockView.getOnCustomAction() != null) {
            // The callback receives the point id and the content. Its Boolean answer is unboxed,
            // so a null return throws NullPointerException.
            allowed = richContentBlockView.getOnCustomAction().invoke(point.getPointId(), content).booleanValue();
        }

        // [提交触发] 放行则交给 QuestionnaireTracker
        if (allowed) QuestionnaireTracker.INSTANCE.track(point, content, title, subtitle, extra, action, null);
        return Unit.INSTANCE;
    }
}
