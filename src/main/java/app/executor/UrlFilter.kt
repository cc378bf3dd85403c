/*
 * Decides whether URLs or events match filtering rules: a global blacklist of patterns, and
 * per-business configs of event names and URL patterns. Both checks go through matchesPattern,
 * which treats each pattern as an exact string or as a regex that must match the whole URL.
 */
package app.executor

import download.BizType
import app.download6.LogBroadcaster
import app.filter.FilterConfig
import app.threadpool3.LightThreadPoolExecutor
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * @desc: 链接过滤
 */
class UrlFilter {

    // 存储每个业务类型的待处理回调线程池
    val pendingCallbacks = ConcurrentHashMap<BizType, LightThreadPoolExecutor<Runnable>>()

    // 存储每个业务类型的开关状态
    val flags = ConcurrentHashMap<BizType, Boolean>()

    // 存储每个业务类型的过滤配置
    val configs = ConcurrentHashMap<BizType, FilterConfig>()

    // 存储每个业务类型的下载线程池配置
    val wrapGifFromJs = BizPoolConfigs()

    // 缓存编译后的正则，防止重复编译
    val patternCache = ConcurrentHashMap<String, Pattern>()


    val blackList = HashSet<String>()


    /**
     * Null or empty URLs are never blacklisted; the first matching pattern is logged and ends the
     * scan.
     */
    fun isBlacklisted(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        for (pattern in blackList) {
            if (matchesPattern(pattern, url)) {
                LogBroadcaster.INSTANCE.log("match black pattern:$pattern url:$url")
                return true
            }
        }
        return false
    }

    fun matchesConfig(businessName: String, eventName: String?, urlPath: String?): Boolean {
        val bizType = BizType.Companion.fromBizName(businessName)
        // A business with no config matches nothing.
        val config = configs[bizType] ?: return false

        // An event-name hit wins before any URL pattern is tried.
        if (!eventName.isNullOrEmpty() && config.names.contains(eventName)) {
            return true
        }

        if (!urlPath.isNullOrEmpty()) {
            for (pattern in config.patterns) {
                if (matchesPattern(pattern, urlPath)) {
                    return true
                }
            }
        }

        return false
    }


    fun matchesPattern(pattern: String, url: String?): Boolean {
        // Exact equality short-circuits, so a literal URL containing regex metacharacters still
        // matches itself.
        if (pattern == url) return true
        try {
            val regex = patternCache.getOrPut(pattern) { Pattern.compile(pattern) }
            return regex.matcher(url).matches()
        } catch (ex: PatternSyntaxException) {
            // An invalid pattern is never cached, so it is recompiled and logged on every call,
            // and the match returns false.
            LogBroadcaster.INSTANCE.log("Invalid regex pattern: $pattern, error: ${ex.message}")
        } catch (ex: Exception) {
            LogBroadcaster.INSTANCE.log("Exception when matching pattern: $pattern, error: ${ex.message}")
        }
        return false
    }
}
