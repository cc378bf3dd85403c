/*
 * Applies window insets to one of two fragments, picked by kind: 0 handles the shoe edit screen
 * and any other value the recognition-failed screen. Both branches return the received insets
 * unchanged.
 */
package shoe.edit;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.log.AppLog;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.dorbevo.sigma.run.shoes.ShoeEditFragment;
import com.dorbevo.sigma.run.shoes.ShoeRecognitionFailedFragment;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;
    public final BaseFragment fragment;

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i = this.kind;
        BaseFragment baseFragment = this.fragment;
        switch (i) {
            case 0:
                ShoeEditFragment shoeEditFragment = (ShoeEditFragment) baseFragment;
                // getResources and the binding need an attached fragment, so a detached one skips
                // every update.
                if (shoeEditFragment.isAdded()) {
                    // The stored height is the status-bar top inset, say 72 px, which then pads
                    // the nav bar container from the top.
                    shoeEditFragment.setNavigationBarHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top);
                    float density = shoeEditFragment.getResources().getDisplayMetrics().density;
                    // Density is read only for this log line.
                    AppLog.logDebug("ShoeEditFragment", "statusBarHeight=" + shoeEditFragment.getNavigationBarHeight() + " px, density=" + density);
                    shoeEditFragment.getBinding4().flNavBar.setPadding(0, shoeEditFragment.getNavigationBarHeight(), 0, 0);
                    // The IME bottom inset, 0 while the keyboard is hidden, is stored before
                    // adjustForKeyboard is called.
                    shoeEditFragment.setShoeKeyboardHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom);
                    shoeEditFragment.adjustForKeyboard();
                }
                return windowInsetsCompat;
            default:
                ShoeRecognitionFailedFragment shoeRecognitionFailedFragment = (ShoeRecognitionFailedFragment) baseFragment;
                // Left: ShoeRecognitionFailedFragment.kt pads its root with its own insets listener (binding private, no statusBarHeight).
                return windowInsetsCompat;
        }
    }

    public WindowInsetsListener(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.fragment = baseFragment;
    }
}
