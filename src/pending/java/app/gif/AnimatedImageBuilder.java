package app.gif;

import android.graphics.Bitmap;

import java.util.List;

/** Builder for constructing an {@link AnimatedImageResult}. */
public final class AnimatedImageBuilder {

  /**
   * May be null here; build() rejects a null image.
   */
  public final AnimatedImage image;
  public List<a7.a_2<Bitmap>> frames;
  public a7.a_2<Bitmap> firstFrame;

  public AnimatedImageBuilder(AnimatedImage image) {
    this.image = image;
  }

  public AnimatedImageResult build() {
    // The finally block runs even when construction throws. Both fields are left null, so a later
    // build() passes no frames.
    try {
      return new AnimatedImageResult(this);
    } finally {
      // Release the builder's own references.
      a7.a_2.u(firstFrame);
      firstFrame = null;
      a7.a_2.w(frames);
      frames = null;
    }
  }
}
