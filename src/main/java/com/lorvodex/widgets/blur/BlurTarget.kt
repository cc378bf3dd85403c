package com.lorvodex.widgets.blur

import android.widget.ImageView

/**
 * Where a blur job's result is shown: the image view that takes the blurred drawable.
 */
class BlurTarget(@JvmField val imageView: ImageView)
