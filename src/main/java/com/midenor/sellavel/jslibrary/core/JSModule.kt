/*
 * Empty abstract base that the script modules extend; it adds nothing to IJSModule.
 */
package com.midenor.sellavel.jslibrary.core

import androidx.annotation.Keep

@Keep
abstract class JSModule : IJSModule {
}
