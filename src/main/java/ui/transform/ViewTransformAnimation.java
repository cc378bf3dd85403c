/*
 * One instance per view is set as that view's Animation, with zero duration and fill-after, so the
 * framework applies its stored transform whenever the view draws. forView reuses the registered
 * instance while it is still the view's animation; otherwise it creates and registers a new one.
 * Callers set the public fields. invalidateBounds repaints the current transformed area together
 * with the area last stored by updateBounds.
 */
package ui.transform;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

// Animation that applies alpha, rotation, scale and translation to a view
// through the transformation matrix.

public final class ViewTransformAnimation extends Animation {

  /**
   * Parses the legacy SDK string; true for API levels below 11.
   */
  public static final boolean legacySdk = Integer.valueOf(Build.VERSION.SDK) < 11;
  /**
   * Weak keys let an entry go once its view is otherwise unreachable; the value refers to the view
   * only through a WeakReference, so it does not pin the key.
   */
  public static final WeakHashMap<View, ViewTransformAnimation> animationsByView = new WeakHashMap<View, ViewTransformAnimation>();

  public final Camera camera = new Camera();
  public final WeakReference<View> viewRef;
  public float translationX;
  public float translationY;
  public float rotationX;
  public float rotationY;
  public float rotationZ;
  public float alpha = 1f;
  public float scaleX = 1f;
  public float scaleY = 1f;
  public float pivotX;
  public float pivotY;
  public boolean usePivot;
  public final RectF bounds = new RectF();

  public final RectF dirtyRect = new RectF();
  public final Matrix transformMatrix = new Matrix();

  public ViewTransformAnimation(final View view) {
    // Zero duration with fill-after keeps the transformation applied after the animation ends, so
    // the stored fields act as a standing transform. setAnimation replaces any animation already
    // on the view.
    setDuration(0);
    setFillAfter(true);
    view.setAnimation(this);
    viewRef = new WeakReference<View>(view);
  }

  public static ViewTransformAnimation forView(final View view) {
    ViewTransformAnimation info = animationsByView.get(view);
    // If another animation has replaced this one on the view, the registered instance no longer
    // draws, so a new one is attached.
    if (info == null || info != view.getAnimation()) {
      info = new ViewTransformAnimation(view);
      animationsByView.put(view, info);
    }
    return info;
  }

  public final void computeBounds(final View view, final RectF bounds) {
    bounds.set(0, 0, view.getWidth(), view.getHeight());
    transformMatrix.reset();
    applyMatrix(view, transformMatrix);
    // Maps the view's local rectangle through the transform, then shifts it into parent
    // coordinates by the view's left and top.
    transformMatrix.mapRect(bounds);
    bounds.offset(view.getLeft(), view.getTop());
    // Reorders the edges so that left is not greater than right and top is not greater than bottom
    // before the rect is used.
    if (bounds.right < bounds.left) {
      final float f = bounds.left;
      bounds.left = bounds.right;
      bounds.right = f;
    }
    if (bounds.bottom < bounds.top) {
      final float f = bounds.top;
      bounds.top = bounds.bottom;
      bounds.bottom = f;
    }
  }

  /**
   * The framework calls this while drawing. Once the view has been collected, the transformation
   * is left as given.
   */
  @Override public final void applyTransformation(float interpolatedTime, Transformation transformation) {
    final View view = viewRef.get();
    if (view != null) {
      transformation.setAlpha(alpha);
      applyMatrix(view, transformation.getMatrix());
    }
  }

  public final void invalidateBounds() {
    final View view = viewRef.get();
    // Invalidation goes through the parent, which is cast to View, so nothing happens while the
    // view is detached.
    if (view != null && view.getParent() != null) {
      computeBounds(view, dirtyRect);
      // Joining the previously stored bounds also repaints the area the view has moved out of.
      // floor and ceil round outward to whole pixels.
      dirtyRect.union(bounds);
      ((View)view.getParent()).invalidate(
        (int)Math.floor(dirtyRect.left),
        (int)Math.floor(dirtyRect.top),
        (int)Math.ceil(dirtyRect.right),
        (int)Math.ceil(dirtyRect.bottom));
    }
  }

  public final void updateBounds() {
    final View view = viewRef.get();
    if (view != null) {
      computeBounds(view, bounds);
    }
  }

  /**
   * Builds the view's matrix from rotation around the pivot, scale and translation.
   */
  public final void applyMatrix(View view, Matrix matrix) {
    float w = view.getWidth();
    float h = view.getHeight();
    // Without usePivot, the pivot is the view centre, for example (50, 20) for a 100x40 view.
    float px = usePivot ? pivotX : w / 2f;
    float py = usePivot ? pivotY : h / 2f;
    float rx = rotationX;
    float ry = rotationY;
    float rz = rotationZ;
    if ((rx != 0.0f) || (ry != 0.0f) || (rz != 0.0f)) {
      Camera c = camera;
      c.save();
      c.rotateX(rx);
      c.rotateY(ry);
      c.rotateZ(-rz);
      c.getMatrix(matrix);
      c.restore();
      // Camera rotates about the origin; translating by minus the pivot before and by the pivot
      // after makes the rotation turn about (px, py).
      matrix.preTranslate(-px, -py);
      matrix.postTranslate(px, py);
    }
    float sx = scaleX;
    float sy = scaleY;
    if ((sx != 1.0f) || (sy != 1.0f)) {
      matrix.postScale(sx, sy);
      // Scaling is about the origin, so this shift keeps the pivot fixed. With w 100, px 50 and sx
      // 2, the shift is (200 - 100) * -(0.5) = -50, which brings x 50 (scaled to 100) back to 50.
      matrix.postTranslate((sx * w - w) * -(px / w), (sy * h - h) * -(py / h));
    }
    // Translation comes last, so scale and rotation do not change it.
    matrix.postTranslate(this.translationX, this.translationY);
  }
}
