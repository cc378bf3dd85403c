/*
 * Stand-in for OpenImage's image page fragment (io.github.FlyJingFish:OpenImageLib, not served), under the short
 * member names the app's subclasses override: w() the view that takes item clicks, x() the loading view, y() the
 * photo view, z() the small cover image view, B() told when the image has finished loading. It loads no image of
 * its own, so B() is never told. a.a is the page's shared state flag (set false when the page's close button is
 * tapped, observed by the page's owner); b the listeners told when the image is tapped.
 * The image-load state the app's dispatchers read and set, under plain names (minified in the library): photoView (E),
 * smallCoverImageView (D, the cover shown until the image is in), loadingView (G), isLoading (x), errorResId (q),
 * isLoadSuccess (o), isInitImage (w), isTransitionEnd (v), needCoverAnim (H), isStartCoverAnim (y), coverAnim (A),
 * srcScaleType (z), openImageBean (i, its getImageUrl() is S()), photosViewModel (m), initCoverAnim (A(int, int,
 * boolean)); ReloadListener ($a) is the listener of a reload started on resume.
 */
package com.flyjingfish.openimagelib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;
import com.flyjingfish.openimagelib.photoview.PhotoView;
import com.flyjingfish.shapeimageviewlib.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImageFragment<T extends View> extends Fragment {

    /** The page's shared state. */
    public final a a = new a();
    /** Told, in order, when the image is tapped. */
    public final List<OnImageClickListener> b = new ArrayList<>();

    public PhotoView photoView;
    public PhotoView smallCoverImageView;
    public T loadingView;
    public boolean isLoading;
    /** Shown in photoView when the image fails to load (0: none). */
    public int errorResId;
    public boolean isLoadSuccess;
    public boolean isInitImage;
    /** Set once the page's enter transition has ended. */
    public boolean isTransitionEnd;
    /** The cover is animated into the loaded image (rather than simply hidden). */
    public boolean needCoverAnim;
    /** The cover animation waits for the enter transition to end. */
    public boolean isStartCoverAnim;
    public AnimatorSet coverAnim;
    public ShapeImageView.ShapeScaleType srcScaleType;
    public OpenImageUrl openImageBean;
    public final PhotosViewModel photosViewModel = new PhotosViewModel();

    /** The listener of a reload started on resume; its image is handed to its fragment. */
    public class ReloadListener {
        public final BaseImageFragment<T> fragment = BaseImageFragment.this;
    }

    /** Builds coverAnim, the cover fading into photoView (B() told at its end); the loading view is hidden. */
    public void initCoverAnim(int imageWidth, int imageHeight, boolean isLoadImageSuccess) {
        if (imageWidth > 0 && imageHeight > 0 && (srcScaleType == ShapeImageView.ShapeScaleType.CENTER_CROP
                || srcScaleType == ShapeImageView.ShapeScaleType.FIT_XY)) {
            coverAnim = new AnimatorSet();
            coverAnim.playTogether(ObjectAnimator.ofFloat(smallCoverImageView, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(photoView, "alpha", 1f, 1f));
            coverAnim.setDuration(200);
            coverAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    B();
                }
            });
        } else {
            smallCoverImageView.setVisibility(View.GONE);
            photoView.setAlpha(1f);
        }
        loadingView.setVisibility(View.GONE);
        isLoading = false;
    }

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
