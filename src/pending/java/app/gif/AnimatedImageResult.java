package app.gif;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Objects;

/** An animated image together with references to its bitmaps. */
public final class AnimatedImageResult {

  public final AnimatedImage image;

  public List<a7.a_2<Bitmap>> frames;

  public a7.a_2<Bitmap> firstFrame;

  public AnimatedImageResult(AnimatedImageBuilder builder) {
    // Throws NullPointerException when the builder has no image.
    this.image = Objects.requireNonNull(builder.image);
    this.firstFrame = a7.a_2.h(builder.firstFrame);
    this.frames = a7.a_2.s(builder.frames);
  }

  /**
   * This constructor leaves frames and firstFrame null.
   */
  public AnimatedImageResult(AnimatedImage image) {
    this.image = Objects.requireNonNull(image);
  }
}
