package app.pk.observers;

import android.graphics.Color;
import android.view.View;

import com.dorbevo.sigma.run.pk.PKRunGameFragment;
import kotlin.reflect.KProperty;

/** Scroll listener that darkens the toolbar background once the vertical scroll passes the threshold. */
public final class PkRunScrollListener implements View.OnScrollChangeListener {
    public final int threshold;
    public final PKRunGameFragment fragment;

    public PkRunScrollListener(int threshold, PKRunGameFragment pKRunGameFragment) {
        this.threshold = threshold;
        this.fragment = pKRunGameFragment;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The comparison is strict, so at exactly threshold the toolbar stays transparent. The
        // colour has full alpha, so the toolbar switches between opaque
        // and see-through.
        if (scrollY > this.threshold) {
            this.fragment.getBinding().clToolBar.setBackgroundColor(Color.parseColor("#FF0E0E11"));
        } else {
            this.fragment.getBinding().clToolBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
