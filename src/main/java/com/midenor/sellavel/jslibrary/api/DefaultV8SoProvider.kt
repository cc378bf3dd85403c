/*
 * Takes a Context and, at construction, resolves the path of libj2v8.so under filesDir.
 */
package com.midenor.sellavel.jslibrary.api

import android.content.Context
import java.io.File

class DefaultV8SoProvider(context: Context) {
    init {
        File(context.filesDir, "libj2v8.so").absolutePath
    }
}
