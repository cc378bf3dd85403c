package app.recovery;

/**
 * 可取消的延迟请求。
 */
public interface Cancellable {
    /**
     * 取消延迟请求。
     */
    void cancel();
}
