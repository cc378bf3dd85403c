/*
 * Supplies a new Handler bound to the main looper on each call, and SHARED exposes the singleton
 * itself as a Function0.
 */
package com.lorvodex.android.sellavel.internal

import android.os.Handler
import android.os.Looper

object MainThreadHandlerFactory : Function0<Handler?> {
    val SHARED: Function0<Handler?> = MainThreadHandlerFactory

    override fun invoke(): Handler? = Handler(Looper.getMainLooper())
}
