/*
 * The four states a Resource reports through getState.
 */
package app.resource;

public enum LoadState {

    /**
     * 资源已被清除
     */
    CLEARED,

    /**
     * 资源加载中
     */
    RUNNING,

    /**
     * 资源加载成功
     */
    SUCCEEDED,

    /**
     * 资源加载失败
     */
    FAILED

}
