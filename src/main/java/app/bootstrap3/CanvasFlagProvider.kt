/*
 * Returns true only when expProvider.intValue(0) yields exactly 1; any other result gives false.
 */
package app.bootstrap3

import com.lorvodex.android.sellavel.SellaVel

class CanvasFlagProvider(private val canvas: SellaVel) :
    Function0<Any?> {
    override fun invoke(): Any {
        return canvas.expProvider.intValue(0) == 1
    }
}
