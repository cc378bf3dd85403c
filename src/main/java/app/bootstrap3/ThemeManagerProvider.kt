/*
 * Each call builds a new ThemeManagerImpl from the canvas context; nothing here caches it.
 */
package app.bootstrap3

import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.ThemeManagerImpl

class ThemeManagerProvider(private val canvas: SellaVel) :
    Function0<Any?> {
    override fun invoke(): Any {
        return ThemeManagerImpl(canvas.context)
    }
}
