package app.ssr;

/**
 * 渲染模式枚举
 */
public enum RenderMode {
    /**
     * 服务端渲染模式
     */
    SSR,
    
    /**
     * SSR预加载模式
     */
    SSR_PRELOAD,
    
    /**
     * 客户端渲染模式
     */
    CSR,
}
