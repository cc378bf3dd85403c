package com.lorvodex.xyalphaplayer.utils

/**
 * Texture coordinates of the alpha player's frames, in the vertex order of
 * [com.lorvodex.xyalphaplayer.utils.glutils.TextureRotationUtil.CUBE].
 */
object TextureUtil {
    const val FLOAT_SIZE_BYTES = 4

    /**
     * The left (colour) half of a video frame: x runs 0..0.5, so the shader finds the alpha half
     * 0.5 further right. A video texture's rows start at the top, so y is flipped against the
     * quad's bottom-up vertices.
     */
    @JvmField
    val TEXTURE_HALF_LEFT = floatArrayOf(
        0f, 1f,
        0.5f, 1f,
        0f, 0f,
        0.5f, 0f,
    )
}
