/*
 * Collects an animated image and optional bitmap references, then passes them to a new
 * AnimatedImageResult, whose constructor clones them.
 */
package app.gif;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import java.util.List;

/** Builder for constructing an {@link AnimatedImageResult}. */
public final class AnimatedImageBuilder {

  public final AnimatedImage image;
  public List<CloseableReference<Bitmap>> frames;
  public CloseableReference<Bitmap> firstFrame;

  public AnimatedImageBuilder(AnimatedImage image) {
    this.image = image;
  }

  /**
   * The finally block runs even if the constructor throws. After any call both fields are null, so
   * a second call builds a result without bitmaps.
   */
  public AnimatedImageResult build() {
    try {
      return new AnimatedImageResult(this);
    } finally {
      // Release the builder's own references.
      CloseableReference.closeSafely(firstFrame);
      firstFrame = null;
      CloseableReference.closeSafely(frames);
      frames = null;
    }
  }
}
