/*
 * Stand-in for OpenImage's image page fragment (io.github.FlyJingFish:OpenImageLib, not served), under the short
 * member names the app's subclasses override: w() the view that takes item clicks, x() the loading view, y() the
 * photo view, z() the small cover image view, B() told when the image has finished loading. It loads no image of
 * its own, so B() is never told. a.a is the page's shared state flag (set false when the page's close button is
 * tapped, observed by the page's owner); b the listeners told when the image is tapped.
 */
package com.flyjingfish.openimagelib;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.flyjingfish.openimagelib.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImageFragment<T extends View> extends Fragment {

    /** The page's shared state. */
    public final a a = new a();
    /** Told, in order, when the image is tapped. */
    public final List<OnImageClickListener> b = new ArrayList<>();

    public static final class a {
        public final MutableLiveData<Boolean> a = new MutableLiveData<>();
    }

    public interface OnImageClickListener {
        void onImageClick();
    }

    public abstract void B();

    public abstract View w();

    public abstract T x();

    public abstract PhotoView y();

    public abstract PhotoView z();
}
