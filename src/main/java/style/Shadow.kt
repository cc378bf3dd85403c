package style

/**
 * A drop shadow as Paint.setShadowLayer takes it: blur radius and offsets in pixels, and the
 * shadow's color.
 */
class Shadow(val radius: Float, val dx: Float, val dy: Float, val color: Int)
