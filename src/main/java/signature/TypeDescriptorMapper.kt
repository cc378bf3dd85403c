/*
 * Wraps multi-character type names as descriptors, for example java/lang/String becomes
 * Ljava/lang/String;.
 */
package signature

object TypeDescriptorMapper : Function1<String, String> {
    override fun invoke(desc: String): String {
        return if (desc.length > 1)
            "L$desc;"
        else
            desc
    }
}
