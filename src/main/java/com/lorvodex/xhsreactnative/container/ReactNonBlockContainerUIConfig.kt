/*
 * Serializable layout and animation settings for a non-blocking container. Position and size must
 * be given; all other fields have defaults. @Keep stops code shrinking from removing or renaming
 * the class.
 */
package com.lorvodex.xhsreactnative.container

import androidx.annotation.Keep
import app.render3.TransitionDirection
import java.io.Serializable

@Keep
data class ReactNonBlockContainerUIConfig(
    var topLeftX: Int?,
    var topLeftY: Int?,
    var width: Int?,
    var height: Int?,
    var backgroundColor: String? = "",
    var borderRadius: Int? = 0,
    var animationType: TransitionDirection? = TransitionDirection.NONE,
    var animationDuration: Long? = 500,
    var yAlignMode: String? = "bottom"
) : Serializable
