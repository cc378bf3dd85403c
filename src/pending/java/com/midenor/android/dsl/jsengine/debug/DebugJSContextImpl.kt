/*
 * Debug JS context built on SpanMeasureBase that adds only a Handler on the main looper.
 */
package com.midenor.android.dsl.jsengine.debug

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.network.SpanMeasureBase

internal class DebugJSContextImpl(context: Context) : SpanMeasureBase() {
    private val mainHandler = Handler(Looper.getMainLooper())
}
