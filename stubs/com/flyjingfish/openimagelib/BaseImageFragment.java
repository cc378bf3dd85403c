/*
 * Stand-in for OpenImage's image page fragment (io.github.FlyJingFish:OpenImageLib, not served), under the short
 * member names the app's subclasses override: w() the view that takes item clicks, x() the loading view, y() the
 * photo view, z() the small cover image view, B() told when the image has finished loading. It loads no image of
 * its own, so B() is never told.
 */
package com.flyjingfish.openimagelib;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.flyjingfish.openimagelib.photoview.PhotoView;

public abstract class BaseImageFragment<T extends View> extends Fragment {

    public abstract void B();

    public abstract View w();

    public abstract T x();

    public abstract PhotoView y();

    public abstract PhotoView z();
}
