package app.threadpool2;

/**
 * Declaration order fixes ordinal(). Inserting constants shifts the ordinals of the later ones.
 */
public enum ThreadType {
    SERIAL,
    BG,
    /** 计算线程 */
    COMPUTE,
    /**  短时IO线程 */
    SHORT_IO,
    /**  长时IO线程 */
    LONG_IO,
    /**  立即执行 */
    IMMEDIATE,
    /**  独立线程 */
    NEW_THREAD,
    /**  主线程执行 */
    MAIN_THREAD
}
