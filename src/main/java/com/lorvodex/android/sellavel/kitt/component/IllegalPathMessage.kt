/*
 * Supplies the fixed error text used when a lottie path cannot be opened.
 */
package com.lorvodex.android.sellavel.kitt.component

object IllegalPathMessage : () -> Any {

    override fun invoke(): Any = "lottie path is illegal"

}
