package com.dorbevo.sigma.run.fragment;

import mediapreview.PreviewFragmentCreator;
import kotlin.reflect.KProperty;

public final class PreviewFragmentFactory implements PreviewFragmentCreator {
    @Override
    public final PreviewImageItemFragment createFragment() {
        return new PreviewImageItemFragment();
    }
}
