/*
 * Hides a curve layout's loading state once a PAG animation ends; every other animation callback
 * is ignored.
 */
package app.curve;

import com.sellafen.sigma.common.view.curve.CurveLayoutView;

import org.libpag.PAGView;

public final class PagAnimationListener implements PAGView.PAGViewListener {
    public final CurveLayoutView layoutView;

    public PagAnimationListener(CurveLayoutView curveLayoutView) {
        this.layoutView = curveLayoutView;
    }

    @Override // org.libpag.PAGView.PAGViewListener
    public final void onAnimationCancel(PAGView view) {
    }

    @Override // org.libpag.PAGView.PAGViewListener
    public final void onAnimationEnd(PAGView view) {
        CurveLayoutView curveLayoutView = this.layoutView;
        // post queues hideLoading on the view's message queue, so it runs afterwards on the UI
        // thread rather than inside the animation callback.
        curveLayoutView.post(curveLayoutView::hideLoading);
    }

    @Override // org.libpag.PAGView.PAGViewListener
    public final void onAnimationRepeat(PAGView view) {
    }

    @Override // org.libpag.PAGView.PAGViewListener
    public final void onAnimationStart(PAGView view) {
    }

    @Override // org.libpag.PAGView.PAGViewListener
    public final void onAnimationUpdate(PAGView view) {
    }
}
