/*
 * Immutable text plus box size and padding values.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

data class TextBoxSpec(
    val text: String,
    val width: Int,
    val height: Int,
    val horizontalPadding: Int,
    val verticalPadding: Int
)
