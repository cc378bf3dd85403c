/*
 * Interface with a single revise hook, plus a helper whose static revise does nothing.
 */
package app.model.response;

/**
 * 可修订的响应接口
 */
public interface Revisable {

    void revise();

    /**
     * 默认实现（空实现）
     */
    final class RevisableHelper {
        public static void revise(Revisable self) {
            // 空实现
        }
    }
}
