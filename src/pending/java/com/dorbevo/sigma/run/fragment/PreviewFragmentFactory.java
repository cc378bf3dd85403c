package com.dorbevo.sigma.run.fragment;

import mediapreview.PreviewFragmentCreator;
import kotlin.reflect.KProperty;

// Left out: no file or library (OpenImage stubs included) holds mediapreview.PreviewFragmentCreator.
public final class PreviewFragmentFactory implements PreviewFragmentCreator {
    @Override
    public final PreviewImageItemFragment createFragment() {
        return new PreviewImageItemFragment();
    }
}
