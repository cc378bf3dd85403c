package app.gif;

public final class FrameInfo {

  /**
   * Blend with previous composites over the current canvas. No blend replaces the pixels in the
   * frame rectangle.
   */
  public enum BlendMode2 {
    BLEND_WITH_PREVIOUS,
    NO_BLEND,
  }

  /**
   * Applied after the frame is shown: keep it, clear its rectangle to background, or restore the
   * prior canvas.
   */
  public enum DisposeMode {
    DISPOSE_DO_NOT,
    DISPOSE_TO_BACKGROUND,
    DISPOSE_TO_PREVIOUS,
  }

  /** x-coordinate of top-left corner of the frame. */
  public final int xOffset;
  /** y-coordinate of top-left corner of the frame. */
  public final int yOffset;
  /** Width of the frame. */
  public final int width;
  /** Height of the frame. */
  public final int height;

  /** Blending mode of the frame. */
  public final BlendMode2 blendMode;
  /** Dispose mode of the frame. */
  public final DisposeMode disposeMode;

  /**
   * Nothing is validated; null modes and any sizes are stored as given.
   */
  public FrameInfo(
      int xOffset,
      int yOffset,
      int width,
      int height,
      BlendMode2 blendMode,
      DisposeMode disposeMode) {
    this.xOffset = xOffset;
    this.yOffset = yOffset;
    this.width = width;
    this.height = height;
    this.blendMode = blendMode;
    this.disposeMode = disposeMode;
  }
}
