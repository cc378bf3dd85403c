package com.dorbevo.sigma.run.databinding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentCallaRenCityListBinding implements ViewBinding {
    public final RecyclerView cityList;

    /**
     * Keeps only the city RecyclerView. No root view is stored.
     */
    public FragmentCallaRenCityListBinding(RecyclerView cityList) {
        this.cityList = cityList;
    }

    @Override
    public RecyclerView getRoot() {
        return cityList;
    }
}
