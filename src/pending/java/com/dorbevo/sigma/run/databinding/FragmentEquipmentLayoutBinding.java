package com.dorbevo.sigma.run.databinding;

import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class FragmentEquipmentLayoutBinding implements ViewBinding {
    public final ImageView banner;
    public final EpoxyRecyclerView equipmentList;

    /**
     * Arguments run banner, then equipment list, one to one with the fields of the same names.
     */
    public FragmentEquipmentLayoutBinding(ImageView banner, EpoxyRecyclerView equipmentList) {
        this.banner = banner;
        this.equipmentList = equipmentList;
    }
}
