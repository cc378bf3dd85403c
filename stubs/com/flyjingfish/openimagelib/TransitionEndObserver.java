/*
 * Stand-in for OpenImage's observer of a page's enter transition (io.github.FlyJingFish:OpenImageLib, not served;
 * minified f): once PhotosViewModel.transitionEnd turns true it stops observing and hands true to the wrapped observer.
 */
package com.flyjingfish.openimagelib;

import androidx.lifecycle.Observer;

public final class TransitionEndObserver implements Observer<Boolean> {
    private final BaseImageFragment<?> fragment;
    private final Observer<Boolean> observer;

    public TransitionEndObserver(BaseImageFragment<?> fragment, Observer<Boolean> observer) {
        this.fragment = fragment;
        this.observer = observer;
    }

    @Override
    public void onChanged(Boolean ended) {
        if (Boolean.TRUE.equals(ended)) {
            fragment.photosViewModel.transitionEnd.removeObserver(this);
            observer.onChanged(true);
        }
    }
}
