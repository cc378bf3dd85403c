/*
 * When a hide animation ends, puts the ranking layout's translation and alpha back to rest, sets
 * it to GONE, toggles the adapter's showingFirst flag and then runs the end callback.
 */
package com.dorbevo.sigma.run.pk.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PkRankingHideListener extends AnimatorListenerAdapter {
    public final PkRankingAdapter adapter;
    public final Function0<Unit> onEnd;
    public final LinearLayout layout;

    public PkRankingHideListener(LinearLayout linearLayoutRankingLayout, PkRankingAdapter pkRankingAdapter, Function0<Unit> onEnd) {
        super();
        this.layout = linearLayoutRankingLayout;
        this.adapter = pkRankingAdapter;
        this.onEnd = onEnd;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator2) {
        LinearLayout linearLayout = this.layout;
        // Translation and alpha are reset before the layout is hidden, so it is neither offset nor
        // faded when it is next made visible.
        linearLayout.setTranslationY(0.0f);
        linearLayout.setAlpha(1.0f);
        linearLayout.setVisibility(View.GONE);
        // The flag is flipped before onEnd runs, so the callback already sees the new value.
        this.adapter.showingFirst = !this.adapter.showingFirst;
        this.onEnd.invoke();
    }
}
