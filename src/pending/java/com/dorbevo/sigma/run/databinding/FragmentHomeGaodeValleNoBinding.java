package com.dorbevo.sigma.run.databinding;

import androidx.viewbinding.ViewBinding;

import com.lorvodex.redmap.SigmaMapView;

public final class FragmentHomeGaodeValleNoBinding implements ViewBinding {
    public final SigmaMapView mapView;

    /**
     * Holds only the map view. No other views are kept.
     */
    public FragmentHomeGaodeValleNoBinding(SigmaMapView mapView) {
        this.mapView = mapView;
    }
}
