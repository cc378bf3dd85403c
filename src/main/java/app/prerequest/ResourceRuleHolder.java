/*
 * Holds the persistent store for resource rules, created once during class initialization. If
 * AppContainer has no application yet, initialization throws a checked exception, which the JVM
 * wraps in ExceptionInInitializerError, and later uses of the class fail.
 */
package app.prerequest;

import app.discover.AppContainer;
import app.storage.DefaultStore;
import kotlin.Lazy;

/**
 * RN 资源规则的本地存储, 需在 AppProviderManager 初始化之后使用.
 */
public final class ResourceRuleHolder {
    
    public static final DefaultStore resourceRule;
    
    static {
        final Lazy<AppContainer> appContainer = AppContainer.instanceLazy;
        if (AppContainer.Companion.getInstance().application == null)
            throw ResourceRuleHolder.<RuntimeException>sneakyThrow(new Exception("请先初始化 AppProviderManager"));
        resourceRule = new DefaultStore("web_rn_resouce_rule");
    }

    // 在静态初始化块中抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
