/*
 * Describes a background's colors for normal, pressed and disabled states, each in light and dark
 * variants, plus gradient start and end colors, ripple colors and a gradient orientation. Every
 * color starts at NONE_COLOR and is set by callers. The two resolve methods pick one normal or
 * pressed color by a fixed priority order, and equals and hashCode compare every field.
 */
package ui.background

import android.graphics.Color
import android.graphics.drawable.GradientDrawable.Orientation
import androidx.annotation.ColorInt

/**
 * colorFallback is the "unset" marker the resolve methods compare against. If it differs from
 * NONE_COLOR, fields left at NONE_COLOR count as set.
 */
class BackgroundStyle(@ColorInt val colorFallback: Int = NONE_COLOR) {

  /**
   * Within this class the Disable and End colors are read only by equals, hashCode and toString.
   */
  var colorNormal = NONE_COLOR
  var colorNormalDark = NONE_COLOR
  var colorPressed = NONE_COLOR
  var colorPressedDark = NONE_COLOR
  var colorDisable = NONE_COLOR
  var colorDisableDark = NONE_COLOR
  var colorNormalStart = NONE_COLOR
  var colorNormalStartDark = NONE_COLOR
  var colorNormalEnd = NONE_COLOR
  var colorNormalEndDark = NONE_COLOR
  var colorPressedStart = NONE_COLOR
  var colorPressedStartDark = NONE_COLOR
  var colorPressedEnd = NONE_COLOR
  var colorPressedEndDark = NONE_COLOR
  var colorDisableStart = NONE_COLOR
  var colorDisableStartDark = NONE_COLOR
  var colorDisableEnd = NONE_COLOR
  var colorDisableEndDark = NONE_COLOR

  /**
   * Nullable; when it is null, hashCode uses 0 for it.
   */
  var gradientOrientation: Orientation? = Orientation.LEFT_RIGHT

  /**
   * Ripple colors come before the gradient start and plain colors in both resolve methods.
   */
  var colorRippleNormal = NONE_COLOR
  var colorRippleNormalDark = NONE_COLOR
  var colorRipplePressed = NONE_COLOR
  var colorRipplePressedDark = NONE_COLOR

  /**
   * Returns the first set normal color, trying the dark variants first in dark mode; gray if none is set.
   */
  fun resolveNormalColor(darkMode: Boolean): Int {
    // Priority order: dark ripple, dark start, dark plain, then light ripple, start, plain.
    // Example: darkMode true with only colorNormalStart set returns colorNormalStart. darkMode
    // false never reads the dark fields.
    when {
      darkMode && colorRippleNormalDark != colorFallback -> {
        return colorRippleNormalDark
      }
      darkMode && colorNormalStartDark != colorFallback -> {
        return colorNormalStartDark
      }
      darkMode && colorNormalDark != colorFallback -> {
        return colorNormalDark
      }
      colorRippleNormal != colorFallback -> {
        return colorRippleNormal
      }
      colorNormalStart != colorFallback -> {
        return colorNormalStart
      }
      colorNormal != colorFallback -> {
        return colorNormal
      }
    }
    return Color.GRAY
  }

  /**
   * Returns the first set pressed color, trying the dark variants first in dark mode; gray if none is set.
   */
  fun resolvePressedColor(darkMode: Boolean): Int {
    // Same order as resolveNormalColor, using the pressed fields.
    when {
      darkMode && colorRipplePressedDark != colorFallback -> {
        return colorRipplePressedDark
      }
      darkMode && colorPressedStartDark != colorFallback -> {
        return colorPressedStartDark
      }
      darkMode && colorPressedDark != colorFallback -> {
        return colorPressedDark
      }
      colorRipplePressed != colorFallback -> {
        return colorRipplePressed
      }
      colorPressedStart != colorFallback -> {
        return colorPressedStart
      }
      colorPressed != colorFallback -> {
        return colorPressed
      }
    }
    return Color.GRAY
  }

  /**
   * Combines exactly the fields equals compares, so equal styles hash alike. Overflow simply
   * wraps.
   */
  override fun hashCode(): Int {
    var result = colorFallback
    result = 31 * result + colorNormal
    result = 31 * result + colorNormalDark
    result = 31 * result + colorPressed
    result = 31 * result + colorPressedDark
    result = 31 * result + colorDisable
    result = 31 * result + colorDisableDark
    result = 31 * result + colorNormalStart
    result = 31 * result + colorNormalStartDark
    result = 31 * result + colorNormalEnd
    result = 31 * result + colorNormalEndDark
    result = 31 * result + colorPressedStart
    result = 31 * result + colorPressedStartDark
    result = 31 * result + colorPressedEnd
    result = 31 * result + colorPressedEndDark
    result = 31 * result + colorDisableStart
    result = 31 * result + colorDisableStartDark
    result = 31 * result + colorDisableEnd
    result = 31 * result + colorDisableEndDark
    result = 31 * result + (gradientOrientation?.hashCode() ?: 0)
    result = 31 * result + colorRippleNormal
    result = 31 * result + colorRippleNormalDark
    result = 31 * result + colorRipplePressed
    result = 31 * result + colorRipplePressedDark
    return result
  }

  override fun toString(): String {
    return "BackgroundStyle(" +
        "colorFallback=$colorFallback, " +
        "colorNormal=$colorNormal, " +
        "colorNormalDark=$colorNormalDark, " +
        "colorPressed=$colorPressed, " +
        "colorPressedDark=$colorPressedDark, " +
        "colorDisable=$colorDisable, " +
        "colorDisableDark=$colorDisableDark, " +
        "colorNormalStart=$colorNormalStart, " +
        "colorNormalStartDark=$colorNormalStartDark, " +
        "colorNormalEnd=$colorNormalEnd, " +
        "colorNormalEndDark=$colorNormalEndDark, " +
        "colorPressedStart=$colorPressedStart, " +
        "colorPressedStartDark=$colorPressedStartDark, " +
        "colorPressedEnd=$colorPressedEnd, " +
        "colorPressedEndDark=$colorPressedEndDark, " +
        "colorDisableStart=$colorDisableStart, " +
        "colorDisableStartDark=$colorDisableStartDark, " +
        "colorDisableEnd=$colorDisableEnd, " +
        "colorDisableEndDark=$colorDisableEndDark, " +
        "gradientOrientation=$gradientOrientation, " +
        "colorRippleNormal=$colorRippleNormal, " +
        "colorRippleNormalDark=$colorRippleNormalDark, " +
        "colorRipplePressed=$colorRipplePressed, " +
        "colorRipplePressedDark=$colorRipplePressedDark" +
        ")"
  }

  /**
   * Every field is mutable, so changing any of them after using a style as a hash key changes its
   * hash and equality.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BackgroundStyle) return false
    return colorFallback == other.colorFallback &&
        colorNormal == other.colorNormal &&
        colorNormalDark == other.colorNormalDark &&
        colorPressed == other.colorPressed &&
        colorPressedDark == other.colorPressedDark &&
        colorDisable == other.colorDisable &&
        colorDisableDark == other.colorDisableDark &&
        colorNormalStart == other.colorNormalStart &&
        colorNormalStartDark == other.colorNormalStartDark &&
        colorNormalEnd == other.colorNormalEnd &&
        colorNormalEndDark == other.colorNormalEndDark &&
        colorPressedStart == other.colorPressedStart &&
        colorPressedStartDark == other.colorPressedStartDark &&
        colorPressedEnd == other.colorPressedEnd &&
        colorPressedEndDark == other.colorPressedEndDark &&
        colorDisableStart == other.colorDisableStart &&
        colorDisableStartDark == other.colorDisableStartDark &&
        colorDisableEnd == other.colorDisableEnd &&
        colorDisableEndDark == other.colorDisableEndDark &&
        gradientOrientation == other.gradientOrientation &&
        colorRippleNormal == other.colorRippleNormal &&
        colorRippleNormalDark == other.colorRippleNormalDark &&
        colorRipplePressed == other.colorRipplePressed &&
        colorRipplePressedDark == other.colorRipplePressedDark
  }

  /**
   * NONE_COLOR is Int.MAX_VALUE. A real color with that value cannot be told apart from unset.
   */
  companion object {

    /**
     * Marks a color as not set.
     */
    @ColorInt
    val NONE_COLOR = Int.MAX_VALUE
  }
}
