package androidx.camera.core

import com.huawei.secure.android.common.encrypt.utils.b_2
import reflection.PropertyHandle

public object f0 {
    @JvmStatic
    public fun a(owner: Class<*>, name: String, signature: String, flags: Int): PropertyHandle {
        return kotlin.jvm.internal.b0.b(kotlin.jvm.internal.n(owner, name, signature, flags))
    }

    @JvmStatic
    public fun b(builder: StringBuilder, first: String?, second: String?): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    public fun c(builder: StringBuilder, first: String?, second: String?, target: StringBuilder, next: String): StringBuilder {
        builder.append(first)
        builder.append(second)
        target.append(builder.toString())
        return StringBuilder(next)
    }

    @JvmStatic
    public fun d(e: Exception, builder: StringBuilder, tag: String?) {
        builder.append(e.message)
        b_2.b(tag, builder.toString())
    }
}
