package app.bridge9

/**
 * The names of bridge methods whose calls stay pending past the call itself (a QR scan, a contact
 * pick, the pasteboard); a bridge takes its own names out when it is destroyed. Read and changed
 * only while holding lock.
 */
object RetainedMethodRegistry {

    @JvmField
    val lock = Any()

    @JvmField
    val methodNames: MutableSet<String> = HashSet()
}
