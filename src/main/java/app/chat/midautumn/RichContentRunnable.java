/*
 * Renders one text update into a DSL view later, but only if the rich content block still has the
 * same render state and index as when the task was created.
 */
package app.chat.midautumn;

import com.dorbevo.sigma.chat.dsl.SigDslView;
import com.dorbevo.sigma.chat.view.RichContentBlockView;

import app.chart.model.DslComponentData;

import dslhost.RenderStateToken;

public final class RichContentRunnable implements Runnable {

    public final DslComponentData data;
    public final RenderStateToken plan;
    public final SigDslView sigView;
    public final String text;
    public final int index;
    public final RichContentBlockView view;

    public RichContentRunnable(RichContentBlockView view, RenderStateToken plan, int index, SigDslView sigView,
                        DslComponentData data, String text) {
        this.view = view;
        this.plan = plan;
        this.index = index;
        this.sigView = sigView;
        this.data = data;
        this.text = text;
    }

    @Override
    public final void run() {
        if (view.isRenderStateCurrent(plan, index)) {
            // The rendered data is a copy with the stored card id and template name and the
            // captured text.
            sigView.render(data.copy(data.getCardId(), data.getTemplateName(), text));
        }
    }
}
