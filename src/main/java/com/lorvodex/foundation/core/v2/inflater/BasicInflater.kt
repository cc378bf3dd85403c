/*
 * LayoutInflater that creates framework views by reflection and keeps each class's (Context,
 * AttributeSet) constructor in a cache shared by all instances. onCreateView tries the bare tag
 * name under several package prefixes, and createViewCached loads, checks and constructs the
 * class; a ClassNotFoundException from one prefix moves on to the next. The inflater's filter
 * decides whether a class may be built, and its answers for cached constructors are kept per
 * instance. Reflection failures become InflateExceptions that carry the layout position and an
 * empty stack trace.
 */
package com.lorvodex.foundation.core.v2.inflater

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.AttributeSet
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import java.lang.reflect.Constructor
import java.util.concurrent.ConcurrentHashMap

internal class BasicInflater constructor(context: Context) : LayoutInflater(context) {
    /**
     * Holds the context passed to constructors under the single key 0; createViewCached reads it
     * and swaps it in for the duration of a construction.
     */
    private val contextStore: ConcurrentHashMap<Int, Any?> = ConcurrentHashMap()
    private val allowedCache: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    companion object {
        private val classLoader: ClassLoader? = LayoutInflater::class.java.classLoader
        private val emptyStackTrace: Array<StackTraceElement> = emptyArray()
        private val classPrefixes: Array<String> = arrayOf("android.widget.", "android.webkit.", "android.app.")
        private val constructorParams: Array<Class<*>> = arrayOf(Context::class.java, AttributeSet::class.java)
        // Keyed by the bare tag name without prefix. Once android.view. yields SurfaceView, a
        // later lookup of SurfaceView hits the cache on the first prefix tried, android.widget.
        private val constructorCache: ConcurrentHashMap<String, Constructor<out View>> = ConcurrentHashMap()
    }

    @Throws(ClassNotFoundException::class, InflateException::class)
    private fun createViewCached(name: String, prefix: String?, attrs: AttributeSet?): View? {
        val uniqueId = 0
        var context = contextStore[uniqueId] as Context? ?: getContext()
        var clazz: Class<out View>? = null
        var constructor: Constructor<out View>? = constructorCache[name]

        if(constructor != null) {
            val loader = constructor.declaringClass.classLoader
            if(loader != BasicInflater.classLoader) {
                // the cached constructor is only valid if its class loader is in the inflater context's loader chain
                var loader2 = getContext().classLoader
                // Walks from the context's loader up through its parents. The sequence ends when a
                // parent is null, and any stops at the first match.
                val isInContext = generateSequence { loader2 }.any {
                    (loader == it).also { contains ->
                        if (!contains) {
                            loader2 = loader2?.parent
                        }
                    }
                }
                if (!isInContext) {
                    constructorCache.remove(name)
                    constructor = null
                }
            }
        }

        try {
            if(constructor == null) {
                // initialize is false, so the class is not initialized while it is only being
                // looked up and checked; asSubclass throws ClassCastException for a class that is
                // not a View.
                clazz = Class.forName(prefix?.plus(name) ?: name, false, getContext().classLoader).asSubclass(View::class.java)
                if(filter != null && clazz != null && !filter.onLoadClass(clazz)) {
                    throwNotAllowed(name, prefix, context, attrs)
                }
                constructor = clazz.getConstructor(*constructorParams)
                constructor.isAccessible = true
                constructorCache[name] = constructor
            } else {
                // A cached constructor is checked against allowedCache, which is filled from
                // filter.onLoadClass the first time the name is seen by this instance.
                if(filter != null) {
                    val allowed = allowedCache[name] ?: filter.onLoadClass(constructor.declaringClass).also { allowedCache[name] = it }
                    if(!allowed) {
                        throwNotAllowed(name, prefix, context, attrs)
                    }
                }
            }

            val lastContext: Any? = contextStore[uniqueId]
            // If no value was stored before, the finally block leaves this context in place, so
            // later calls read it back from contextStore.
            contextStore[uniqueId] = context
            val args = arrayOf(context, attrs)

            try {
                val view: View = constructor.newInstance(*args)
                if(view is ViewStub) {
                    // Gives the stub an inflater of this type on the constructor's context, so
                    // whatever it inflates later is built the same way.
                    view.layoutInflater = BasicInflater(args[0] as Context)
                }
                return view
            } finally {
                if(lastContext != null) {
                    contextStore[uniqueId] = lastContext
                }
            }
        } catch (e: NoSuchMethodException) {
            val inflateException = InflateException(describePosition(context, attrs) + ": Error inflating class ${prefix?.plus(name) ?: name}" , e)
            inflateException.stackTrace = emptyStackTrace
            throw inflateException
        } catch (e: ClassCastException) {
            val inflateException = InflateException(describePosition(context, attrs) + ": Class is not a View ${prefix?.plus(name) ?: name }" , e)
            inflateException.stackTrace = emptyStackTrace
            throw inflateException
        } catch (e: ClassNotFoundException) {
            // Rethrown unchanged so onCreateView can try the next prefix.
            throw e
        } catch (e: Exception) {
            // This also catches the InflateException from throwNotAllowed, which is wrapped again.
            // clazz is null on the cached-constructor path, which gives <unknown>.
            val inflateException = InflateException(describePosition(context, attrs) + ": Error inflating class ${clazz?.name?:"<unknown>"}", e)
            inflateException.stackTrace = emptyStackTrace
            throw inflateException
        }
    }

    private fun throwNotAllowed(name: String, prefix: String?, context: Context, attrs: AttributeSet?) {
        throw InflateException(
            describePosition(context, attrs) + ": Class not allowed to be inflated ${prefix?.plus(name) ?: name}"
        )
    }


    private fun describePosition(context: Context, attrs: AttributeSet?): String? {
        // On API 29 and up, the layout resource the attributes came from is looked up. 0 means
        // unknown and yields just the position; otherwise the result reads like "Binary XML file
        // line #12 in app:layout/item".
        val attributeSourceResourceMap: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Resources.getAttributeSetSourceResId(attrs) else 0
        return if (attributeSourceResourceMap == 0) {
            attrs?.positionDescription
        } else {
            StringBuilder().append(attrs?.positionDescription).append(" in ")
                .append(context.resources.getResourceName(attributeSourceResourceMap)).toString()
        }
    }

    override fun onCreateView(name: String, attrs: AttributeSet?): View? {
        for (prefix in classPrefixes) {
            try {
                createViewCached(name, prefix, attrs)?.run {
                    return this
                }
            } catch (e: ClassNotFoundException) {
                // not found with this prefix, try the next one
            }
        }
        // This is the last fallback prefix, so a ClassNotFoundException here reaches the caller.
        return createViewCached(name, "android.view.", attrs)
    }

    override fun cloneInContext(newContext: Context): LayoutInflater {
        // A fresh instance with empty per-instance maps; the constructor cache stays shared.
        return BasicInflater(newContext)
    }
}
