package com.ixrara.slytherin.data.poi

import com.google.gson.annotations.SerializedName

/**
 * One entry of a POI's "category" list; CategoryInfoHelperKt.icon reads the first three characters
 * of its code.
 */
class Category(@SerializedName("code") val code: String = "")
