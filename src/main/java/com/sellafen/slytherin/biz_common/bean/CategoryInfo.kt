/*
 * Immutable value holder grouping an icon, a color and a category type name; equality compares all
 * three.
 */
package com.sellafen.slytherin.biz_common.bean

data class CategoryInfo(val iconRes: Int, val color: Int, val categoryTypeName: String)
