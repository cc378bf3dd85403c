/*
 * Value type for a member's signature string, compared and hashed by that string alone. The
 * factory builds one by joining a name and a descriptor, taken either from a field or method entry
 * or from two strings resolved through a NameResolver, and can append an index after an at sign.
 */
package signature

import app.metadata2.ProtoEntry
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import proto.ProtoNames

class MemberSignature(
    val signature: String
) {
    override fun toString(): String = "MemberSignature(signature=$signature)"
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberSignature) return false
        return signature == other.signature
    }

    override fun hashCode(): Int {
        return signature.hashCode()
    }

    companion object Factory {
        /**
         * Both entry kinds give the name followed by the descriptor, and because the when is an
         * expression, its branches must cover every entry kind.
         */
        fun fromEntry(entry: ProtoEntry): MemberSignature = when (entry) {
            is ProtoEntry.Field -> MemberSignature("${entry.name}${entry.desc}")
            is ProtoEntry.Method -> create(entry.name, entry.desc)
        }

        fun create(
            name: String,
            desc: String
        ): MemberSignature {
            return MemberSignature(signature = name + desc)
        }

        fun fromProtoName(
            nameResolver: NameResolver,
            names: ProtoNames.Qualified
        ): MemberSignature {
            // The two resolved strings are joined with no separator, first index then second.
            var signature = ""
            signature += nameResolver.getString(names.firstIndex)
            signature += nameResolver.getString(names.secondIndex)
            return MemberSignature(signature)
        }

        /**
         * Example: signature foo()V with index 2 becomes foo()V@2, a distinct value under equals.
         */
        fun withIndex(signature: MemberSignature, index: Int): MemberSignature {
            return MemberSignature(
                signature = signature.signature + "@" + index
            )
        }
    }
}
