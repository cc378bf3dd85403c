/*
 * Marks the view behind an LCP node. An image view gets a CATEGORY_MASK border and a fixed-color
 * drawable in place of its image, and a text view gets the same color as its background. A null
 * node or any other view is left alone.
 */
package app.firstscreen;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.core.internal.view.SupportMenu;

import com.facebook.react.uimanager.monitor.LCPNode;
import com.facebook.react.views.image.ReactImageView;
import com.facebook.react.views.text.ReactTextView;

public final class ViewColorResetCallback implements ValueCallback<LCPNode> {

    /**
     * Both constructors discard their argument, so the callback keeps no state.
     */
    public ViewColorResetCallback(FirstScreenRetryMonitor firstScreenRetryMonitor) {
    }

    public ViewColorResetCallback(react.firstscreen.ReactFirstScreenMonitor reactFirstScreenMonitor) {
    }

    @Override
    public final void onReceiveValue(LCPNode node) {
        View view;
        if (node != null) {
            view = node.getView();
        } else {
            view = null;
        }
        if (view instanceof ReactImageView) {
            ReactImageView reactImageView = (ReactImageView) view;
            reactImageView.setBorderColor(SupportMenu.CATEGORY_MASK);
            reactImageView.setImageDrawable(new ColorDrawable(-7829368));
        } else if (view instanceof ReactTextView) {
            ((ReactTextView) view).setBackgroundColor(-7829368);
        }
    }
}
