/*
 * Runs once, just before the preview's first draw, to start the enter transition. It takes the
 * host handed over through a static reference and reads the source coordinates from the launch
 * options. When the first visible holder can transform and the initial album item has a size, it
 * scales from the thumbnail width and fades the backdrop to black. Then it unregisters itself and
 * cancels this draw pass.
 */
package app.image.preview;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.preview.view.CoordinateInfo;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewTransformListener;
import com.dorbevo.sigma.album.preview.view.Options;
import com.dorbevo.sigma.album.preview.view.SmartTouchLayout;

import java.lang.ref.WeakReference;

import kotlin.collections.CollectionsKt;
import album.MaterialSelectState;
import host.AdapterHost;

public final class PreviewEnterAnimator implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final ViewTreeObserver observer;

    public final MaterialPreviewActivity activity;

    public PreviewEnterAnimator(SmartTouchLayout smartTouchLayout, ViewTreeObserver viewTreeObserver, MaterialPreviewActivity materialPreviewActivity) {
        this.view = smartTouchLayout;
        this.observer = viewTreeObserver;
        this.activity = materialPreviewActivity;
    }

    @Override
    public final boolean onPreDraw() {
        AdapterHost host;
        MaterialPreviewActivity materialPreviewActivity = this.activity;
        // The static reference is read and then cleared, so the host goes to one enter animation
        // only; later runs see null.
        WeakReference<AdapterHost> weakReference = MaterialPreviewActivity.hostRef;
        if (weakReference != null) {
            host = weakReference.get();
        } else {
            host = null;
        }
        MaterialPreviewActivity.hostRef = null;
        // If the options, coordinates, layout manager, a transforming holder or a sized item is
        // missing, the transform and fade are skipped, but the listener is still removed below.
        Options options = (Options) materialPreviewActivity.getIntent().getParcelableExtra("key_options");
        if (options != null) {
            CoordinateInfo coordinateInfo = options.getMaterialCoordinate();
            LinearLayoutManager linearLayoutManager = materialPreviewActivity.getLayoutManager();
            if (coordinateInfo != null && linearLayoutManager != null) {
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                RecyclerView recyclerView = materialPreviewActivity.getItemRecyclerView();
                RecyclerView.ViewHolder findViewHolderForAdapterPosition = null;
                if (recyclerView != null) {
                    findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition);
                }
                // Only a holder that implements the transform listener can animate from the
                // source; other holder types, or no holder, skip the transition.
                if (findViewHolderForAdapterPosition instanceof MaterialPreviewTransformListener) {
                    MaterialPreviewTransformListener materialPreviewTransformListener = (MaterialPreviewTransformListener) findViewHolderForAdapterPosition;
                    // The item comes from the shared album list at the initial position; getOrNull
                    // gives null when that index is out of range.
                    Item item = CollectionsKt.getOrNull(MaterialSelectState.albumItems, materialPreviewActivity.getInitialPosition());
                    // Zero sizes are rejected so the aspect ratio below stays finite.
                    if (item != null && item.width != 0 && item.height != 0) {
                        ViewGroup viewGroup = null;
                        View view = materialPreviewActivity.getTouchLayout();
                        ViewParent viewParent = null;
                        if (view != null) {
                            viewParent = view.getParent();
                        }
                        if (viewParent instanceof ViewGroup) {
                            viewGroup = (ViewGroup) viewParent;
                        }
                        int materialWidth = coordinateInfo.getMaterialWidth();
                        int width = item.width;
                        int height = item.height;
                        int screenWidth = com.lorvodex.utils.core.ScreenUtils.getScreenWidth(materialPreviewActivity);
                        // Height over width, computed in float.
                        float aspectRatio = (float) item.height / item.width;
                        float previewWidth = screenWidth;
                        float previewHeight = aspectRatio * previewWidth;
                        float scale;
                        // Example on a 1080 pixel screen with a 270 pixel thumbnail: a 2000 by
                        // 1000 landscape item gives ratio 0.5, preview height 540 and scale 0.5. A
                        // 1000 by 2000 portrait item gives preview width 1080 and scale 0.25.
                        // Equal sides take the portrait branch.
                        if (width > height) {
                            scale = materialWidth / previewHeight;
                            SmartTouchLayout.ScaleMode anchor = SmartTouchLayout.ScaleMode.Width;
                        } else {
                            scale = materialWidth / previewWidth;
                            SmartTouchLayout.ScaleMode anchor2 = SmartTouchLayout.ScaleMode.Width;
                        }
                        materialPreviewTransformListener.transform(materialPreviewActivity, coordinateInfo, host, scale);
                        // The background goes from fully transparent to opaque black over 250
                        // milliseconds, eased in and out. The parent passed along may be null when
                        // the touch layout is missing or does not sit inside a ViewGroup.
                        ValueAnimator backgroundAnimator = ValueAnimator.ofArgb(0, 0xFF000000).setDuration(250L);
                        backgroundAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        boolean optPreview = materialPreviewActivity.getOptPreview();
                        backgroundAnimator.addUpdateListener(new EnterBackgroundListener(viewGroup, materialPreviewActivity, optPreview));
                        backgroundAnimator.start();
                    }
                }
            }
        }
        // An observer that is no longer alive cannot be used, so the view's current observer is
        // asked instead.
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Returning false cancels this frame's draw, so nothing is drawn until the next pass.
        return false;
    }
}
