package com.lorvodex.redmap.basepoimap.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.log.AppLog
import markerstyle.GroupPoiMarkerStyle
import markerstyle.IconTitleStyle
import markerstyle.ImageStyle
import markerstyle.MiniIconStyle
import markerstyle.ObjectTitleStyle
import markerstyle.SimpleInfoStyle
import markerstyle.SuperMarkerStyle
import markerstyle.TitleStyle

@Keep
data class MapMarkerStyle(
    // 样式 id
    @SerializedName("style_id")
    val styleId: String,
    @SerializedName("standard_info_style")
    val standardInfoStyle: StandardInfoStyle? = null,
    @SerializedName("simple_info_style")
    val simpleInfoStyle: SimpleInfoStyle? = null,
    val objectTitleStyle: ObjectTitleStyle? = null,
    val titleStyle: TitleStyle? = null,
    val miniIconStyle: MiniIconStyle? = null,
    val iconTitleStyle: IconTitleStyle? = null,
    val imageStyle: ImageStyle? = null,
    val superMarkerStyle: SuperMarkerStyle? = null,
    val groupPoiMarkerStyle: GroupPoiMarkerStyle? = null,

    ) {

    @Suppress("WildcardImport", "NestedBlockDepth", "CyclomaticComplexMethod")
    val isValid: Boolean by lazy {
        // Computed once, on first access. Because every property is a val, later reads reuse the
        // same result.
        checkStyle(this)
    }

    companion object {
        @Suppress("WildcardImport", "NestedBlockDepth", "CyclomaticComplexMethod")
        private fun checkStyle(style: MapMarkerStyle): Boolean {
            // Starts false, so branches that never assign it, such as "superMarkerStyle" and
            // "pinInfoStyle", end up invalid.
            var isValidStyle = false
            // The required argument is the result of a presence check. The helper copies it into
            // the flag and logs only when it is false, so each call both decides validity and
            // reports failure.
            fun logMissRequiredFields(filedName: String, required: Boolean) {
                if (required) {
                    isValidStyle = true
                } else {
                    isValidStyle = false
                    AppLog.logError("MarkerInfo", "$filedName-必要元素缺失")
                }
            }

            // For an unmatched id, validity is forced to false and the offending id appears in the
            // log.
            fun logStyleIdNotMatch() {
                isValidStyle = false
                AppLog.logError("MarkerInfo", "styleId: ${style.styleId} 不匹配")
            }

            // Matching is exact and case-sensitive. For example, "groupPoiMarkerStyle" has no
            // branch, so it falls to else and is invalid even when groupPoiMarkerStyle is set.
            when (style.styleId) {
                "standardInfoStyle" -> {
                    val standardInfoStyle = style.standardInfoStyle

                    // Both icon and title must be non-blank. A null standardInfoStyle makes both
                    // safe calls yield null, which isNullOrBlank treats as blank. For example,
                    // icon "a" with title " " gives false.
                    isValidStyle =
                        !(standardInfoStyle?.icon.isNullOrBlank() || standardInfoStyle?.title.isNullOrBlank())

                    // Passes the flag just computed, so the helper leaves the value unchanged and
                    // only logs when it is false.
                    logMissRequiredFields("standardInfoStyle", isValidStyle)
                }
                "superMarkerStyle" -> {
                    // 按无效处理，不打日志
                }
                "pinInfoStyle" -> {
                    // 按无效处理，不打日志
                }

                "titleStyle" -> {
                    // Only presence is checked here; the nested object's contents are not
                    // inspected.
                    logMissRequiredFields("titleStyle", style.titleStyle != null)
                }
                "miniIconStyle" -> {
                    logMissRequiredFields("miniIconStyle", style.miniIconStyle != null)
                }
                "iconTitleStyle" -> {
                    logMissRequiredFields("iconTitleStyle", style.iconTitleStyle != null)
                }
                "simpleInfoStyle" -> {
                    // Gives the same result as the helper but logs inline with its own message
                    // text.
                    isValidStyle = style.simpleInfoStyle != null
                    if (!isValidStyle) {
                        AppLog.logError("MarkerInfo", "simpleInfoStyle-必要元素缺失 ")
                    }
                }
                "imageStyle" -> {
                    logMissRequiredFields("imageStyle", style.imageStyle != null)
                }
                "objectTitleStyle" -> {
                    logMissRequiredFields("objectTitleStyle", style.objectTitleStyle != null)
                }

                else -> logStyleIdNotMatch()
            }

            return isValidStyle
        }

    }

    /**
     * Compares the same ten properties as hashCode. The lazy isValid is not a constructor property
     * and is left out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapMarkerStyle) return false
        if (styleId != other.styleId) return false
        if (standardInfoStyle != other.standardInfoStyle) return false
        if (simpleInfoStyle != other.simpleInfoStyle) return false
        if (objectTitleStyle != other.objectTitleStyle) return false
        if (titleStyle != other.titleStyle) return false
        if (miniIconStyle != other.miniIconStyle) return false
        if (iconTitleStyle != other.iconTitleStyle) return false
        if (imageStyle != other.imageStyle) return false
        if (superMarkerStyle != other.superMarkerStyle) return false
        return groupPoiMarkerStyle == other.groupPoiMarkerStyle
    }

    /**
     * Nulls contribute 0 and each step multiplies by 31. With only styleId set, the result is
     * styleId.hashCode() times 31 to the ninth power, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = styleId.hashCode()
        result = 31 * result + (standardInfoStyle?.hashCode() ?: 0)
        result = 31 * result + (simpleInfoStyle?.hashCode() ?: 0)
        result = 31 * result + (objectTitleStyle?.hashCode() ?: 0)
        result = 31 * result + (titleStyle?.hashCode() ?: 0)
        result = 31 * result + (miniIconStyle?.hashCode() ?: 0)
        result = 31 * result + (iconTitleStyle?.hashCode() ?: 0)
        result = 31 * result + (imageStyle?.hashCode() ?: 0)
        result = 31 * result + (superMarkerStyle?.hashCode() ?: 0)
        result = 31 * result + (groupPoiMarkerStyle?.hashCode() ?: 0)
        return result
    }


}
