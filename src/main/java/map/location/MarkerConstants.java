/*
 * Shared marker constants: two anchor points with x of 0.5 and y of 0.5 or 1.0, and square sizes
 * of 38 and 44.
 */
package map.location;

public final class MarkerConstants {

    // 锚点
    public static final AnchorPoint HALF_SHADOW = new AnchorPoint(0.5, 0.5);
    public static final AnchorPoint FULL_SHADOW = new AnchorPoint(0.5, 1.0);

    // 小号和大号图片的尺寸（宽 × 高）
    public static final Size2 SMALL_SIZE = new Size2(38f, 38f);

    public static final Size2 LARGE_SIZE = new Size2(44f, 44f);

}
