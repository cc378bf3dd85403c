/*
 * Each call creates a new DslPreloadMonitor, so no instance is shared between calls.
 */
package app.canvas.dsl

import app.monitor.DslPreloadMonitor

/**
 * 渲染上下文工厂
 * 创建DSL预加载监控器
 */
object RenderContextFactory : () -> DslPreloadMonitor {
    override fun invoke(): DslPreloadMonitor {
        return DslPreloadMonitor()
    }
}
