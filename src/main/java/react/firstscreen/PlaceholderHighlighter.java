/*
 * ValueCallback that acts on a received LCP node. An image view gets a red border and a grey
 * drawable, and a text view gets a grey background; null nodes and other views are left unchanged.
 */
package react.firstscreen;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.ValueCallback;

import com.facebook.react.uimanager.monitor.LCPNode;
import com.facebook.react.views.image.ReactImageView;
import com.facebook.react.views.text.ReactTextView;

public final class PlaceholderHighlighter implements ValueCallback {
    public PlaceholderHighlighter(ReactFirstScreenMonitor monitor) {
        super();
    }

    // Marks the node's view so it stands out on screen
    @Override
    public final void onReceiveValue(Object value) {
        LCPNode lcpNode = (LCPNode) value;
        View view = lcpNode == null ? null : lcpNode.getView();
        if (view instanceof ReactImageView) {
            ReactImageView imageView = (ReactImageView) view;
            // -65536 and -7829368 are the ARGB ints 0xFFFF0000 (red) and 0xFF888888 (grey).
            imageView.setBorderColor(-65536);
            imageView.setImageDrawable(new ColorDrawable(-7829368));
        } else if (view instanceof ReactTextView) {
            ((ReactTextView) view).setBackgroundColor(-7829368);
        }
    }
}
