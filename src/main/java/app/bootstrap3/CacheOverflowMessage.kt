/*
 * Each call builds a message text that ends with the index given at construction.
 */
package app.bootstrap3

class CacheOverflowMessage(private val index: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        return "缓存个数超限，移除index=" + this.index
    }
}
