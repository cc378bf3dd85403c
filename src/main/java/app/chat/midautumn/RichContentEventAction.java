/*
 * Captures a block view and four strings so that a click can later be turned into a summary event
 * for that view.
 */
package app.chat.midautumn;

import com.dorbevo.sigma.chat.view.RichContentBlockView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** 向 RichContentBlockView 派发 SummaryEvent。 */
public final class RichContentEventAction implements Function0<Unit> {
    public final RichContentBlockView view;
    public final String text;
    public final String label;
    public final String hint;
    public final String extra;


    public RichContentEventAction(RichContentBlockView dslView, String text, String label, String hint, String extra) {
        this.view = dslView;
        this.text = text;
        this.label = label;
        this.hint = hint;
        this.extra = extra;
    }


    /**
     * Each call builds a fresh Summary event from text, label, hint and extra in that order and
     * hands it to onBlockClick, so repeated calls dispatch repeatedly.
     */
    public final Unit invoke() {
        RichContentBlockView richContentBlockView = this.view;
        RichContentBlockView.BlockEvent.Summary summaryEvent = new RichContentBlockView.BlockEvent.Summary(this.text, this.label, this.hint, this.extra);

        richContentBlockView.onBlockClick(summaryEvent);
        return Unit.INSTANCE;
    }
}
