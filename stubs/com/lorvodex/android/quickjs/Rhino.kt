// Part of the stand-in for the app's QuickJS binding (see QuickJS.kt): the runtime, context,
// objects and functions it hands out, each kept by a Rhino scope, object or function.
package com.lorvodex.android.quickjs

import org.mozilla.javascript.BaseFunction
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined

internal class RhinoJSRuntime : JSRuntime() {
    override fun createJSContext(): JSContext? = RhinoJSContext()

    override fun close() {}
}

internal class RhinoJSContext : JSContext() {
    val scope: ScriptableObject = enter { it.initStandardObjects() }

    override val globalObject: JSObject = RhinoJSObject(this, scope)

    fun <T> enter(block: (Context) -> T): T {
        val cx = Context.enter()
        try {
            cx.optimizationLevel = -1
            // Rhino's ES6 mode covers only part of modern JavaScript, so scripts that QuickJS, an
            // ES2020 engine, runs may fail to parse here.
            cx.languageVersion = Context.VERSION_ES6
            return block(cx)
        } finally {
            Context.exit()
        }
    }

    override fun evaluate(script: String?, fileName: String): Any? =
        enter { toJS(it.evaluateString(scope, script ?: "", fileName, 1, null)) }

    override fun createJSObject(): JSObject = RhinoJSObject(this, enter { it.newObject(scope) })

    override fun createJSFunction(callback: JSFunctionCallback): JSFunction {
        val context = this
        val function = object : BaseFunction(scope, ScriptableObject.getFunctionPrototype(scope)) {
            override fun call(cx: Context, scope: Scriptable, thisObj: Scriptable?, args: Array<out Any?>): Any? =
                toRhino(callback.invoke(context, Array(args.size) { toJS(args[it]) ?: JSValue.UNDEFINED }))
        }
        return RhinoJSFunction(this, function)
    }

    /** Promise reactions run when Rhino leaves a script, so no job is ever left queued. */
    override fun executePendingJob(): Boolean = false

    /**
     * Nothing is freed here because Rhino's objects are garbage-collected, unlike QuickJS, whose
     * contexts and runtimes hold native memory that closing releases.
     */
    override fun close() {}

    fun toJS(value: Any?): JSValue? = when (value) {
        null, is Undefined -> JSValue.UNDEFINED
        is CharSequence -> JSString(value.toString())
        is Function -> RhinoJSFunction(this, value)
        is Scriptable -> RhinoJSObject(this, value)
        else -> RhinoJSPrimitive(value)
    }

    fun toRhino(value: JSValue?): Any? = when (value) {
        null -> null
        is JSString -> value.string
        is RhinoJSFunction -> value.function
        is RhinoJSObject -> value.scriptable
        is RhinoJSPrimitive -> value.value
        else -> Undefined.instance
    }
}

internal class RhinoJSPrimitive(val value: Any) : JSValue() {
    override fun toString(): String = Context.toString(value)
}

internal class RhinoJSObject(private val context: RhinoJSContext, val scriptable: Scriptable) : JSObject() {
    override fun getProperty(name: String): JSValue? =
        context.enter { context.toJS(ScriptableObject.getProperty(scriptable, name).takeIf { it != Scriptable.NOT_FOUND }) }

    override fun setProperty(name: String, value: JSValue?) {
        context.enter { ScriptableObject.putProperty(scriptable, name, context.toRhino(value)) }
    }
}

internal class RhinoJSFunction(private val context: RhinoJSContext, val function: Function) : JSFunction() {
    override fun getProperty(name: String): JSValue? =
        context.enter { context.toJS(ScriptableObject.getProperty(function, name).takeIf { it != Scriptable.NOT_FOUND }) }

    override fun setProperty(name: String, value: JSValue?) {
        context.enter { ScriptableObject.putProperty(function, name, context.toRhino(value)) }
    }

    override fun invoke(thisObject: JSObject?, args: Array<out JSValue?>): JSValue? = context.enter { cx ->
        val self = (thisObject as? RhinoJSObject)?.scriptable ?: context.scope
        context.toJS(function.call(cx, context.scope, self, Array(args.size) { context.toRhino(args[it]) }))
    }
}
