/*
 * Serves as the Kotlin function that builds a FragmentOnboardStepTwoBinding from a fragment's
 * current view, failing with the layout's resource name when fl_container is absent.
 */
package com.dorbevo.sigma.account.fragment.onboard;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.databinding.FragmentOnboardStepTwoBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BindingFactory extends Lambda<FragmentOnboardStepTwoBinding> implements Function1<Fragment, FragmentOnboardStepTwoBinding> {
    @Override
    public final FragmentOnboardStepTwoBinding invoke(Fragment fragment) {
        // requireView throws IllegalStateException when the fragment has no view, so this must
        // only run while the view exists.
        View view = fragment.requireView();
        int id = R.id.fl_container;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)));
        }
        // fails when the root view is not a ConstraintLayout
        ConstraintLayout root = (ConstraintLayout) view;
        // Only the container is kept; the binding reaches the root again through the container's
        // parent.
        return new FragmentOnboardStepTwoBinding(container);
    }
    
    public BindingFactory() {
        super(1);
    }
}
