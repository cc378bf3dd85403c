/*
 * Generic result callback: onSuccess gets the produced value, onFailure the error.
 */
package render;

/**
 * 回调接口定义
 */
public interface ImageCallback<T> {
    void onSuccess(T result);
    void onFailure(Throwable t);
}
