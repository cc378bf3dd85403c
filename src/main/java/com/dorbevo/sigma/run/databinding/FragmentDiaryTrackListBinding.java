/*
 * Binds a layout holding an Epoxy list and a SmartRefreshLayout. bind finds list and then
 * refresh_layout under the given root and stores all three, throwing with the resource name of the
 * first missing child.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorbevo.sigma.run.R;

public final class FragmentDiaryTrackListBinding implements ViewBinding {
    /**
     * Typed as plain View, so bind accepts any root class and never casts it.
     */
    @NonNull
    private final View rootView;
    public final EpoxyRecyclerView list;
    public final SmartRefreshLayout refreshLayout;

    public FragmentDiaryTrackListBinding(@NonNull View rootView, EpoxyRecyclerView list, SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.list = list;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDiaryTrackListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findChildViewById looks only below the root, so list and refresh_layout must both be
            // descendants. A root that is itself the refresh layout would not match
            // refresh_layout.
            id = R.id.list;
            EpoxyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            return new FragmentDiaryTrackListBinding(rootView, list, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
