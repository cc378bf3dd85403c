/*
 * Labels the stage a preload is in, declared as prefetch, preload, then used.
 */
package app.elvaro;

/**
 * 预加载阶段
 */
public enum PreloadStage {
    PREFETCH,
    PRELOAD,
    USED
}
