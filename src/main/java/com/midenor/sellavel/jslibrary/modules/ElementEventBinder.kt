package com.midenor.sellavel.jslibrary.modules

import com.midenor.android.dsl.jsengine.ElementEventCallback
import com.midenor.android.dsl.jsengine.JsString
import sellavel.boot.ElementEventListener

/**
 * Hands each event of a bound element to the script's callback, with the event's data as a string when it has any.
 */
internal class ElementEventBinder(private val eventCallback: ElementEventCallback) : ElementEventListener {
    override fun onEvent(data: Any?) {
        if (data == null) eventCallback.call() else eventCallback.call(JsString(data.toString()))
    }
}
