/*
 * Holds touch state for a nested seek bar and finds the ancestors that take part in its touch
 * handling. collectTouchTargets walks up from a given view through its parents and records every
 * TouchTargetParent it meets, in a list created on first use.
 */
package app.image.preview;

import android.view.View;
import android.view.ViewConfiguration;

import com.dorbevo.sigma.album.preview.view.NestedAppCompatSeekBar;

import lang.SynchronizedLazy;

import java.util.ArrayList;

import app.account3.IndexedSupplier;

public final class SeekBarTouchHelper {
    public final View view;
    /**
     * A quarter of the system's scaled touch slop, truncated to an int; for example, 16 pixels
     * gives 4.
     */
    public final int touchSlop;
    public final int touchMode;
    public final SynchronizedLazy touchTargets$delegate;

    public boolean dragging;
    public float downX;
    public float downY;
    public int activePointerId;

    public SeekBarTouchHelper(NestedAppCompatSeekBar nestedAppCompatSeekBar) {
        this.view = nestedAppCompatSeekBar;
        this.touchMode = 0;
        this.touchSlop = (int) (ViewConfiguration.get(nestedAppCompatSeekBar.getContext()).getScaledTouchSlop() * 0.25f);
        this.touchTargets$delegate = new SynchronizedLazy<>(new IndexedSupplier(6));
    }

    public final void collectTouchTargets(Object obj) {
        // The walk stops at null or at the first parent that is not a View, such as the top of the
        // view hierarchy. Each call appends again, so repeating it for the same chain adds
        // duplicates.
        while (obj != null && (obj instanceof View)) {
            if (obj instanceof TouchTargetParent) {
                ((ArrayList) getTouchTargets()).add(obj);
            }
            obj = ((View) obj).getParent();
        }
    }

    /**
     * Created on first access by the lazy holder.
     */
    public final ArrayList<TouchTargetParent> getTouchTargets() {
        return (ArrayList) this.touchTargets$delegate.getValue();
    }
}
