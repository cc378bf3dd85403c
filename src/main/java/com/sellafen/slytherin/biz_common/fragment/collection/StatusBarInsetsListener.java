/*
 * Window-insets listener that moves a view below the status bar. On each insets dispatch it sets
 * the view's top margin to the status-bar inset plus 12dp, but only if the view has
 * ConstraintLayout params. It then requests layout and returns the insets unconsumed.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class StatusBarInsetsListener implements OnApplyWindowInsetsListener {
    public final PieceCollectionShareFragment fragment;

    public StatusBarInsetsListener(PieceCollectionShareFragment pieceCollectionShareFragment) {
        this.fragment = pieceCollectionShareFragment;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        PieceCollectionShareFragment pieceCollectionShareFragment = fragment;
        int i = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        // 12dp in pixels, e.g. 33 at density 2.75.
        int i2 = (int) (12 * pieceCollectionShareFragment.getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Other layout params are left unchanged, though layout is still requested below.
        if (!(layoutParams instanceof ConstraintLayout.LayoutParams)) {
            layoutParams = null;
        }
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams;
        if (layoutParams2 != null) {
            // Set, not added, so repeated insets dispatches don't stack margins, e.g. inset 66
            // plus 33 gives 99.
            layoutParams2.topMargin = i + i2;
        }
        view.requestLayout();
        return windowInsetsCompat;
    }
}
