package app.task3

import android.graphics.ColorSpace
import androidx.annotation.RequiresApi

/** Maps a [ColorSpaceType] to the platform's named colour space (API 26 and up). */
object ColorSpaceUtils {
    @JvmStatic
    @RequiresApi(26)
    fun toColorSpace(type: ColorSpaceType): ColorSpace = when (type) {
        ColorSpaceType.SRGB -> ColorSpace.get(ColorSpace.Named.SRGB)
    }
}
