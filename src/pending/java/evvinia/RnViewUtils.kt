package evvinia

import android.app.Notification
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.batman.BatmanLog
import app.home.HomeClickListener
import app.training.ChildViewIterator
import com.lorvodex.devkit.ActionChangedListener
import com.lorvodex.rn.spi.IRnView
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs
import ga0.e
import ia0.r_2
import notify.NotificationShower
import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import kotlin.reflect.jvm.internal.impl.types.c0_2
import kotlin.reflect.jvm.internal.impl.types.k0_2
import kotlin.reflect.jvm.internal.impl.types.w

class RnViewUtils : ActionChangedListener, j90.m, NotificationShower {

    companion object {

        @JvmField
        val TAG = byteArrayOf(115, 104, 105, 101, 108, 100)
        @Volatile
        @JvmField
        var initialized: Boolean = false
        @Volatile
        @JvmField
        var ready: Boolean = false

        @JvmStatic
        fun Reader.readAll(): String {
            val out = StringWriter()
            val text = CharArray(DEFAULT_BUFFER_SIZE)
            var readCount = read(text)
            while (readCount >= 0) {
                out.write(text, 0, readCount)
                readCount = read(text)
            }
            return out.toString()
        }

        @JvmStatic
        fun e.escapeIdentifier(): String {
            // When the b flag is set, the name is never escaped.
            val needsEscape = if (this.b) {
                false
            } else {
                val string = this.b()
                // Backticks are added for names in r_2.a or names holding any character other than
                // a letter, digit or underscore. An empty name is escaped only if it is in r_2.a.
                string in r_2.a || string.any { !it.isLetterOrDigit() && it != '_' }
            }

            val escaped = this.b()
            return if (needsEscape) "`" + escaped + "`" else escaped
        }

        @JvmStatic
        fun List<e>.joinQualifiedName(): String {
            val sb = StringBuilder()
            for (name in this) {
                if (sb.length > 0) {
                    sb.append(".")
                }
                sb.append(name.escapeIdentifier())
            }
            return sb.toString()
        }

        @JvmStatic
        fun String.toLowerCaseAscii(): String {
            val capacity = this.length
            val sb = StringBuilder(capacity)
            for (i in 0 until capacity) {
                val c = this[i]
                val lowercased = if (c in 'A'..'Z') c.lowercaseChar() else c
                sb.append(lowercased)
            }
            return sb.toString()
        }

        @JvmStatic
        fun c0_2.upperBoundIfFlexible(): k0_2 {
            // The when has no else branch, so G0 yields only w or k0_2; for a w, its c_4 is
            // returned.
            return when (val unwrapped = this.G0()) {
                is w -> {
                    val upper = unwrapped.c_4

                    upper
                }
                is k0_2 -> unwrapped
            }
        }

        @JvmStatic
        fun c0_2.lowerBoundIfFlexible(): k0_2 {
            // For a w its b is returned, and a k0_2 is returned as is.
            return when (val unwrapped = this.G0()) {
                is w -> {
                    val lower = unwrapped.b

                    lower
                }
                is k0_2 -> unwrapped
            }
        }

        @JvmStatic
        fun String.capitalize(): String {
            if (this.length == 0) return this
            val firstChar = this[0]
            return when (firstChar) {
                in 'a'..'z' -> return firstChar.uppercaseChar() + this.substring(1)
                else -> this
            }
        }

        @JvmStatic
        fun collectReactViews(viewList: ArrayList<View>, view: View?) {
            if (view == null) {
                return
            }
            if (view is EvviNiaAbs) {
                viewList.add(view)
            } else if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    collectReactViews(viewList, view.getChildAt(i))
                }
            }
        }

        @JvmStatic
        fun findRnView(root: View?): IRnView? {
            return when (root) {
                null -> null
                is IRnView -> root
                is ViewGroup -> {
                    for (i in 0 until root.childCount) {
                        val rnView = findRnView(root.getChildAt(i))
                        if (rnView != null) {
                            return rnView
                        }
                    }
                    null
                }
                else -> null
            }
        }

        @JvmStatic
        inline fun Reader.forEachLine(action: (String) -> Unit) {
            (this as BufferedReader).use { reader ->
                reader.lineSequence().forEach(action)
            }
        }

        @JvmStatic
        fun String?.toUtf8Bytes(): ByteArray? = this?.toByteArray(StandardCharsets.UTF_8)
        @JvmStatic
        fun ByteArray?.fromUtf8Bytes(): String? = this?.let { String(it, StandardCharsets.UTF_8) }

        @JvmStatic
        fun addSuppressedSafely(main: Throwable, e: Throwable) {
            // Passing the same instance for both arguments does nothing.
            if (main !== e) {
                s80.b_2.a.a(main, e)
            }
        }

        @JvmStatic
        fun c0_2.asFlexibleType() = this.G0() as w

        @JvmStatic
        fun c0_2.isFlexible(): Boolean = this.G0() is w

        @JvmStatic
        fun isUpperCaseAt(index: Int, string: String): Boolean {
            val c = string[index]
            return c in 'A'..'Z'
        }

        @JvmStatic
        fun Double?.isUnitIntervalOr(default: Boolean): Boolean {
            if (this == null) {
                return default
            }
            // NaN is rejected, and both bounds 0 and 1 are accepted.
            return !isNaN() && this >= 0 && this <= 1
        }
    }

    // Sets the message count on the notification's hidden "extraNotification" object via reflection.
    override fun show(context: Context, count: Int, notification: Notification?) {
        fun printError(e: Exception) {
            BatmanLog.logError(e)
        }
        // A null notification is ignored.
        if (notification == null) return
        try {
            val getExtraNotification = notification.javaClass.getDeclaredField("extraNotification")
            val extraNotification = getExtraNotification[notification]
            val setCount = extraNotification.javaClass.getDeclaredMethod("setMessageCount", Int::class.java)
            setCount.invoke(extraNotification, count)
        } catch (e: Exception) {
            printError(e)
        }
    }

    override fun onActionChanged(v: View) {
        // A view that is not a ViewGroup yields no children and gets no listener.
        val children: Iterator<View> = if (v is ViewGroup) ChildViewIterator(v) else emptyList<View>().iterator()
        // Only the last TextView yielded gets the click listener.
        val child = children.asSequence().lastOrNull { it is TextView }

        (child as? TextView)?.setOnClickListener(HomeClickListener(1))
    }

    override fun b(descriptor: j90.u_2?, data: Any?): Any? = null

    override fun c(descriptor: j90.w?, data: Any?): Any? = null

    override fun d(descriptor: j90.e0_2?, data: Any?): Any? = h(descriptor, data)

    override fun e(descriptor: j90.e?, data: Any?): Any? = null

    override fun f(descriptor: j90.d0?, data: Any?): Any? = h(descriptor, data)

    /**
     * This always throws, and d and f delegate here, so they throw too.
     */
    override fun h(descriptor: j90.r_2?, data: Any?): Any? {
        throw NullPointerException()
    }

    override fun i(descriptor: j90.n0_2?, data: Any?): Any? = null

    override fun j(descriptor: j90.m0_2?, data: Any?): Any? = null

    override fun k(descriptor: j90.f0?, data: Any?): Any? = null

    override fun l(descriptor: j90.z?, data: Any?): Any? = null

    override fun m(descriptor: j90.q0_2?, data: Any?): Any? = null
}
