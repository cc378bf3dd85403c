/*
 * Reads picUrl from a MemoryGenerateState receiver as a property reference; a receiver of any
 * other type makes the cast throw.
 */
package app.valleno.upload

import com.dorbevo.sigma.valleno.state.MemoryGenerateState
import kotlin.jvm.internal.PropertyReference1Impl

object MemoryPicUrlProperty : PropertyReference1Impl(MemoryGenerateState::class.java, "picUrl", "getPicUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MemoryGenerateState).picUrl
    }
}
