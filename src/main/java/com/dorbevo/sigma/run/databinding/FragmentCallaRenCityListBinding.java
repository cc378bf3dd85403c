/*
 * Wraps a layout whose root is itself a RecyclerView. bind checks for null, casts the root and
 * stores it as both the root and the cityList field.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentCallaRenCityListBinding implements ViewBinding {
    public final RecyclerView cityList;

    public FragmentCallaRenCityListBinding(RecyclerView cityList) {
        this.cityList = cityList;
    }

    @Override
    public RecyclerView getRoot() {
        return cityList;
    }

    /** The layout's root is the city list itself. */
    public static FragmentCallaRenCityListBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other class throws ClassCastException here.
        return new FragmentCallaRenCityListBinding((RecyclerView) rootView);
    }
}
