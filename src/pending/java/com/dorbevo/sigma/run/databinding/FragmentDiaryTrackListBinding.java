package com.dorbevo.sigma.run.databinding;

import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentDiaryTrackListBinding implements ViewBinding {
    public final EpoxyRecyclerView list;
    public final SmartRefreshLayout refreshLayout;

    /**
     * List comes before refresh layout in the arguments. Both are stored exactly as given.
     */
    public FragmentDiaryTrackListBinding(EpoxyRecyclerView list, SmartRefreshLayout refreshLayout) {
        this.list = list;
        this.refreshLayout = refreshLayout;
    }
}
