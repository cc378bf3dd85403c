/*
 * Builds FragmentValleNoBinding from a fragment. It takes the fragment's root view through
 * requireView, which throws when there is no view, and passes that same FrameLayout as both
 * constructor arguments.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.run.databinding.FragmentValleNoBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class ValleNoFragment$ViewBindingFactory extends Lambda implements Function1 {
    public ValleNoFragment$ViewBindingFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object fragment) {
        View viewRequireView = ((Fragment) fragment).requireView();
        Objects.requireNonNull(viewRequireView, "rootView");
        // Any other root view type fails here with ClassCastException.
        FrameLayout frameLayout = (FrameLayout) viewRequireView;
        return new FragmentValleNoBinding(frameLayout, frameLayout);
    }
}
