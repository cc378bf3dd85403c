package app.sellavel.bridge

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * JS 引擎初始化状态及其监听者
 */
class JsEngineInitManager {

    /** 以弱引用持有的初始化状态监听者 */
    val listeners = CopyOnWriteArrayList<WeakReference<JsEngineInitListener>>()

    /** 当前初始化状态 */
    val state = AtomicReference(StateInfo())

    /**
     * 初始化状态
     */
    enum class InitState {
        /** 初始状态 */
        UNINITIALIZED,
        /** 初始化中 */
        INITIALIZING,
        /** 初始化成功 */
        SUCCESS,
        /** 初始化失败 */
        FAILED
    }

    /**
     * 状态信息
     */
    data class StateInfo(
        val state: InitState = InitState.UNINITIALIZED,
        val errorCode: Int = 0,
        val errorMsg: String? = null,
        val engineType: Int = 0
    )
}
