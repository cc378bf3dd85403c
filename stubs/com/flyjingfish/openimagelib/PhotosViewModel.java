/*
 * Stand-in for OpenImage's preview view model (io.github.FlyJingFish:OpenImageLib, not served; OpenImageActivity.z):
 * i carries the key (in u_2.c().e) of a page-selection listener to add to the preview; transitionEnd (minified b) is
 * set true when a page's enter transition has ended.
 */
package com.flyjingfish.openimagelib;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PhotosViewModel extends ViewModel {
    /** Key of a page-selection listener added to the preview. */
    public final MutableLiveData<String> i = new MutableLiveData<>();
    /** Set true when the page's enter transition has ended. */
    public final MutableLiveData<Boolean> transitionEnd = new MutableLiveData<>();
}
