/*
 * Adapts an AMap Marker to the XYMarker model, with each override delegating to the wrapped marker
 * and converting coordinates through LatLngMapper. setAnimation translates the model's scale,
 * alpha, move and set animations into AMap animation objects. setIcon registers a callback for
 * animation end. clear releases icon bitmaps and descriptors before destroying the marker.
 */
package draroza;

import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import kotlin.jvm.functions.Function0;
import app.maps.LatLngMapper;

import map.model.Animation;
import map.model.MoveAnimation;
import map.model.XYAlphaAnimation;
import map.model.XYAnimationSet;
import map.model.XYLatLng;
import map.model.XYMarker;
import map.model.XYScaleAnimation;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

public final class MarkerOverlay extends XYMarker {

    public final com.amap.api.maps.model.Marker marker;

    /**
     * Captured once in the constructor; getTitle returns this cached value instead of querying the
     * marker.
     */
    public final String markerId;

    public MarkerOverlay(com.amap.api.maps.model.Marker marker) {
        this.marker = marker;
        markerId = marker.getId();
    }

    @Override
    public void clear() {
        com.amap.api.maps.model.Marker marker = this.marker;
        // Each non-null descriptor has its bitmap recycled first and then the descriptor itself;
        // null entries and a null list are skipped.
        ArrayList<BitmapDescriptor> icons = marker.getIcons();

        if (icons != null) {
            for (BitmapDescriptor it : icons) {
                if (it != null) {
                    Bitmap bitmap = it.getBitmap();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }

                if (it != null) {
                    it.recycle();
                }
            }
        }

        // The list is re-read and emptied after recycling, so it holds no recycled descriptors
        // when the marker is destroyed last.
        ArrayList<BitmapDescriptor> iconList = marker.getIcons();
        if (iconList != null) {
            iconList.clear();
        }

        marker.destroy();
    }

    @Override
    public void setIcon(Function0 action) {
        // The action runs when the marker's current animation ends.
        AnimationEndListener listener = new AnimationEndListener(action);
        marker.setAnimationListener(listener);
    }

    @Override
    public void setAnimation(Animation animation) {
        // A null animation is ignored, leaving the marker's current animation in place.
        if (animation == null) {
            return;
        }
        com.amap.api.maps.model.Marker marker = this.marker;
        // Single top-level animations get fill mode 0 and their own duration before being set on
        // the marker.
        if (animation instanceof XYScaleAnimation) {
            XYScaleAnimation anima = (XYScaleAnimation) animation;
            float fromY = anima.fromY;
            float toY = anima.toY;
            float fromX = anima.fromX;
            float toX = anima.toX;
            // Arguments go in fromX, toX, fromY, toY order, although the fields above are read y
            // first.
            com.amap.api.maps.model.animation.Animation aniImpl = new ScaleAnimation(fromX, toX, fromY, toY);
            aniImpl.setFillMode(0);
            aniImpl.setDuration(anima.duration);
            marker.setAnimation(aniImpl);
        } else if (animation instanceof XYAlphaAnimation) {
            XYAlphaAnimation anima = (XYAlphaAnimation) animation;
            float fromAlpha = anima.fromAlpha;
            float toAlpha = anima.toAlpha;
            com.amap.api.maps.model.animation.Animation aniImpl = new AlphaAnimation(fromAlpha, toAlpha);
            aniImpl.setFillMode(0);
            aniImpl.setDuration(anima.duration);
            marker.setAnimation(aniImpl);
        } else if (animation instanceof XYAnimationSet) {
            XYAnimationSet anima = (XYAnimationSet) animation;
            com.amap.api.maps.model.animation.Animation aniImpl;
            // Children are converted into one AnimationSet; fill mode is set once on the set,
            // while each child carries only its duration.
            AnimationSet aniSet = new AnimationSet(true);
            // Example: a set holding a scale, a nested set and a move yields an AnimationSet with
            // two animations, because nested sets convert to null and are dropped, not flattened.
            for (Animation child : anima.children) {
                if (child instanceof XYScaleAnimation) {
                    XYScaleAnimation anima1 = (XYScaleAnimation) child;
                    float fromX = anima1.fromX;
                    float toX = anima1.toX;
                    float fromY = anima1.fromY;
                    float toY = anima1.toY;
                    aniImpl = new ScaleAnimation(fromX, toX, fromY, toY);
                    aniImpl.setDuration(anima1.duration);
                } else if (child instanceof XYAlphaAnimation) {
                    XYAlphaAnimation anima3 = (XYAlphaAnimation) child;
                    float fromAlpha = anima3.fromAlpha;
                    float toAlpha = anima3.toAlpha;
                    aniImpl = new AlphaAnimation(fromAlpha, toAlpha);
                    aniImpl.setDuration(anima3.duration);
                } else if (child instanceof MoveAnimation) {
                    MoveAnimation anima2 = (MoveAnimation) child;
                    LatLng target;

                    XYLatLng dest = anima2.destination;
                    // A null destination is passed through as a null LatLng target.
                    if (dest != null) {
                        LatLng latLng = LatLngMapper.toLatLng(dest);
                        target = latLng;
                    } else {
                        target = null;
                    }

                    aniImpl = new TranslateAnimation(target);
                    aniImpl.setDuration(anima2.duration);
                } else {
                    if (!(child instanceof XYAnimationSet)) {
                        // Any child type other than the four handled ones throws
                        // NoWhenBranchMatchedException.
                        throw new NoWhenBranchMatchedException();
                    }
                    aniImpl = null;
                }
                if (aniImpl != null) {
                    aniSet.addAnimation(aniImpl);
                }
            }
            aniSet.setFillMode(0);
            marker.setAnimation(aniSet);
        } else if (animation instanceof MoveAnimation) {
            MoveAnimation anima = (MoveAnimation) animation;
            LatLng target;

            XYLatLng dest = anima.destination;
            if (dest != null) {
                LatLng latLng = LatLngMapper.toLatLng(dest);
                target = latLng;
            } else {
                target = null;
            }

            com.amap.api.maps.model.animation.Animation aniImpl = new TranslateAnimation(target);
            aniImpl.setFillMode(0);
            aniImpl.setDuration(anima.duration);
            marker.setAnimation(aniImpl);
        } else {
            // An unrecognized top-level Animation subclass throws, as in the child case.
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public float getRotation() {
        return marker.getAnchorU();
    }

    @Override
    public float getAlpha() {
        return marker.getAnchorV();
    }

    @Override
    public Object getTag() {
        return marker.getObject();
    }

    @Override
    public int getZIndex() {
        // Any missing link among options, icon and bitmap yields 0.
        MarkerOptions options = marker.getOptions();
        if (options != null) {
            BitmapDescriptor icon = options.getIcon();
            if (icon != null) {
                Bitmap bitmap = icon.getBitmap();
                if (bitmap != null) {
                    return bitmap.getHeight();
                }
            }
        }
        return 0;
    }

    @Override
    public float getScale() {
        return marker.getZIndex();
    }

    @Override
    public int getColor() {
        // Same null chain as getZIndex, again falling back to 0.
        MarkerOptions options = marker.getOptions();
        if (options != null) {
            BitmapDescriptor icon = options.getIcon();
            if (icon != null) {
                Bitmap bitmap = icon.getBitmap();
                if (bitmap != null) {
                    return bitmap.getWidth();
                }
            }
        }

        return 0;
    }

    @Override
    public XYLatLng getPosition() {
        // Converted on every call, so the result follows the marker's current location.
        return LatLngMapper.toPoint(marker.getPosition());
    }

    @Override
    public String getTitle() {
        return markerId;
    }

    @Override
    public String getSnippet() {
        return marker.getSnippet();
    }

    @Override
    public boolean isVisible() {
        return marker.isVisible();
    }

    @Override
    public void setPosition(XYLatLng value) {
        LatLng latLng = LatLngMapper.toLatLng(value);
        marker.setPosition(latLng);

    }

    @Override
    public void setRotation(float value) {
        marker.setRotateAngle(value);
    }

    @Override
    public void setVisible(boolean value) {
        marker.setVisible(value);
    }

    @Override
    public void remove() {
        marker.startAnimation();
    }
}
