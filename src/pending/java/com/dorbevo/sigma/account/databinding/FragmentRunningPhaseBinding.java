package com.dorbevo.sigma.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.rive.runtime.kotlin.RiveAnimationView;

import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * Holds the recycler and Rive views. The constructor takes the recycler first, unlike the field
 * order, and getRoot() depends on the recycler staying attached.
 */
@SuppressWarnings("all")
public final class FragmentRunningPhaseBinding implements ViewBinding {
    @NonNull
    public final RiveAnimationView animationView;
    @NonNull
    public final EpoxyRecyclerView recyclerView;
    
    public FragmentRunningPhaseBinding(@NonNull EpoxyRecyclerView recyclerView, @NonNull RiveAnimationView animationView) {
        this.animationView = animationView;
        this.recyclerView = recyclerView;
    }
    
    // The root view is not kept; the recycler view's parent stands in for it.
    @Override
    @NonNull
    public View getRoot() {
        return (View) recyclerView.getParent();
    }
}
