/*
 * Groups unrelated helpers behind one class that keeps no instance state. Extension functions in
 * the companion read a whole Reader or walk its lines, escape and join names, change ASCII case,
 * reduce flexible types to one bound and convert UTF-8 bytes. Two recursive functions search a
 * view tree depth-first. The instance implements three callbacks: show writes a message count into
 * a notification through reflection, and onActionChanged attaches a click listener to one TextView
 * child. The descriptor visitor returns null for most declarations but throws for function-like
 * ones.
 */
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
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.renderer.KeywordStringsGenerated
import notify.NotificationShower
import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertySetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType

class RnViewUtils : ActionChangedListener, DeclarationDescriptorVisitor<Any?, Any?>, NotificationShower {

    companion object {

        @JvmField
        val TAG = byteArrayOf(115, 104, 105, 101, 108, 100)
        /**
         * Both flags are volatile, so a value written on one thread is visible to reads on any
         * other thread without further locking.
         */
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
        fun Name.escapeIdentifier(): String {
            // A special name is never escaped.
            val needsEscape = if (this.isSpecial) {
                false
            } else {
                val string = this.asString()
                // Backticks are added for keywords or names holding any character other than
                // a letter, digit or underscore. An empty name is escaped only if it is a keyword.
                string in KeywordStringsGenerated.KEYWORDS || string.any { !it.isLetterOrDigit() && it != '_' }
            }

            // For example, a name "a-b" comes back as "`a-b`", while "ab_1" stays unchanged.
            val escaped = this.asString()
            return if (needsEscape) "`" + escaped + "`" else escaped
        }

        @JvmStatic
        fun List<Name>.joinQualifiedName(): String {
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
        fun KotlinType.upperBoundIfFlexible(): SimpleType {
            // unwrap yields only FlexibleType or SimpleType; for a FlexibleType, its upper bound is
            // returned.
            return when (val unwrapped = this.unwrap()) {
                is FlexibleType -> {
                    val upper = unwrapped.upperBound

                    upper
                }
                else -> unwrapped as SimpleType
            }
        }

        @JvmStatic
        fun KotlinType.lowerBoundIfFlexible(): SimpleType {
            // For a FlexibleType its lower bound is returned, and a SimpleType is returned as is.
            return when (val unwrapped = this.unwrap()) {
                is FlexibleType -> {
                    val lower = unwrapped.lowerBound

                    lower
                }
                else -> unwrapped as SimpleType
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
            (if (this is BufferedReader) this else BufferedReader(this)).use { reader ->
                reader.lineSequence().forEach(action)
            }
        }

        @JvmStatic
        fun String?.toUtf8Bytes(): ByteArray? = this?.toByteArray(StandardCharsets.UTF_8)
        @JvmStatic
        fun ByteArray?.fromUtf8Bytes(): String? = this?.let { String(it, StandardCharsets.UTF_8) }

        @JvmStatic
        fun addSuppressedSafely(main: Throwable, e: Throwable) {
            if (main !== e) {
                main.addSuppressed(e)
            }
        }

        @JvmStatic
        fun KotlinType.asFlexibleType() = this.unwrap() as FlexibleType

        @JvmStatic
        fun KotlinType.isFlexible(): Boolean = this.unwrap() is FlexibleType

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
            return !isNaN() && this >= 0 && this <= 1
        }
    }

    // Sets the message count on the notification's hidden "extraNotification" object via reflection.
    override fun show(context: Context, count: Int, notification: Notification?) {
        fun printError(e: Exception) {
            BatmanLog.logError(e)
        }
        // A null notification is ignored without logging.
        if (notification == null) return
        // Any failure in the lookups or the call, such as a missing field or method, is caught and
        // logged, so show never throws an Exception to its caller.
        try {
            // getDeclaredField searches only the notification's runtime class, not its
            // superclasses.
            val getExtraNotification = notification.javaClass.getDeclaredField("extraNotification")
            val extraNotification = getExtraNotification[notification]
            // The method is looked up with a primitive int parameter; invoke unboxes the count
            // passed to it.
            val setCount = extraNotification.javaClass.getDeclaredMethod("setMessageCount", Int::class.java)
            setCount.invoke(extraNotification, count)
        } catch (e: Exception) {
            printError(e)
        }
    }

    override fun onActionChanged(v: View) {
        // A view that is not a ViewGroup yields no children, so nothing is changed.
        val children: Iterator<View> = if (v is ViewGroup) ChildViewIterator(v) as Iterator<View> else emptyList<View>().iterator()
        // lastOrNull picks the last TextView in iteration order; if none is found, no listener is
        // set.
        val child = children.asSequence().lastOrNull { it is TextView }

        (child as? TextView)?.setOnClickListener(HomeClickListener(1))
    }

    /**
     * Non-function declarations all produce null regardless of data.
     */
    override fun visitModuleDeclaration(descriptor: ModuleDescriptor?, data: Any?): Any? = null

    override fun visitPackageFragmentDescriptor(descriptor: PackageFragmentDescriptor?, data: Any?): Any? = null

    override fun visitPropertyGetterDescriptor(descriptor: PropertyGetterDescriptor?, data: Any?): Any? = visitFunctionDescriptor(descriptor, data)

    override fun visitClassDescriptor(descriptor: ClassDescriptor?, data: Any?): Any? = null

    override fun visitPropertySetterDescriptor(descriptor: PropertySetterDescriptor?, data: Any?): Any? = visitFunctionDescriptor(descriptor, data)

    override fun visitConstructorDescriptor(descriptor: ConstructorDescriptor?, data: Any?): Any? = visitFunctionDescriptor(descriptor, data)

    /**
     * This always throws, and the getter, setter and constructor visits delegate here, so they throw too.
     */
    override fun visitFunctionDescriptor(descriptor: FunctionDescriptor?, data: Any?): Any? {
        throw NullPointerException()
    }

    override fun visitPackageViewDescriptor(descriptor: PackageViewDescriptor?, data: Any?): Any? = null

    override fun visitTypeParameterDescriptor(descriptor: TypeParameterDescriptor?, data: Any?): Any? = null

    override fun visitTypeAliasDescriptor(descriptor: TypeAliasDescriptor?, data: Any?): Any? = null

    override fun visitPropertyDescriptor(descriptor: PropertyDescriptor?, data: Any?): Any? = null

    override fun visitReceiverParameterDescriptor(descriptor: ReceiverParameterDescriptor?, data: Any?): Any? = null

    override fun visitValueParameterDescriptor(descriptor: ValueParameterDescriptor?, data: Any?): Any? = null
}
