package app.horizon.host;

/**
 * 实例状态
 */
public enum InstanceState {
    /**
     * 未初始化
     */
    NOT_INITIALIZED,

    /**
     * 闲置
     */
    IDLE,

    /**
     * 脏状态
     */
    DIRTY,

    /**
     * 正在使用
     */
    USING,

    /**
     * 等待销毁
     */
    WAITING_DESTROY
}
