/*
 * Holds an animated image with its own clones of the first-frame and per-frame bitmap references,
 * or with both left null when built from the image alone.
 */
package app.gif;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import java.util.List;
import java.util.Objects;

/** An animated image together with references to its bitmaps. */
public final class AnimatedImageResult {

  public final AnimatedImage image;

  public List<CloseableReference<Bitmap>> frames;

  public CloseableReference<Bitmap> firstFrame;

  /**
   * Clones the builder's references because build closes the builder's copies straight after.
   * Throws if the builder has no image.
   */
  public AnimatedImageResult(AnimatedImageBuilder builder) {
    this.image = Objects.requireNonNull(builder.image);
    this.firstFrame = CloseableReference.cloneOrNull(builder.firstFrame);
    this.frames = CloseableReference.cloneOrNull(builder.frames);
  }

  public AnimatedImageResult(AnimatedImage image) {
    this.image = Objects.requireNonNull(image);
  }
}
