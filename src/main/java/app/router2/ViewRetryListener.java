/*
 * Error-view action listener that calls retry on the held IRnView each time onAction fires.
 */
package app.router2;

import com.sellafen.slytherin.router.view.RNLoadErrorView;
import com.lorvodex.rn.spi.IRnView;

public final class ViewRetryListener implements RNLoadErrorView.ActionListener {
    public final IRnView view;

    public ViewRetryListener(IRnView iRnView) {
        this.view = iRnView;
    }

    @Override
    public final void onAction() {
        this.view.retry();
    }
}
