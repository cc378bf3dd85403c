package dsl.runtime

/**
 * Logged when the global JS runtime's thread starts its engine init (as ThreadInitMessage is for a
 * biz runtime).
 */
object JsThreadStartLog : Function0<Any> {
    override fun invoke(): Any {
        return "JS Thread 引擎开始初始化～"
    }
}
