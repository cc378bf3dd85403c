/*
 * Turns a map of header names to lists of value factories into a plain name-to-value map, built on
 * the first getHeaders call and then reused. buildHeaders asks each factory for its value, joins
 * the non-empty ones with commas and drops headers left with no value. DefaultHeaders builds, once
 * per class load, a map holding only a User-Agent taken from the http.agent system property with
 * control and non-ASCII characters replaced. StringHeaderFactory supplies a fixed value.
 */
package app.image.loader;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LazyHeaders implements HeadersProvider {

    public final Map<String, List<HeaderFactory>> headerFactories;
    /**
     * Volatile so a thread that sees it non-null in the double-checked getHeaders also sees the
     * fully built map.
     */
    public volatile Map<String, String> cachedHeaders;

    public LazyHeaders(Map<String, List<HeaderFactory>> headers) {
        // Callers cannot modify the map through this field; equality and hashing use it, so two
        // instances with equal factory maps are equal whether or not either has built its headers
        // yet.
        this.headerFactories = Collections.unmodifiableMap(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        if (cachedHeaders == null) {
            // 双重检查加锁，延迟构建头部映射
            synchronized (this) {
                if (cachedHeaders == null) {
                    // Built once: factories are not asked again later, so the cached map keeps the
                    // values they returned on this first call.
                    cachedHeaders = Collections.unmodifiableMap(buildHeaders());
                }
            }
        }
        return cachedHeaders;
    }

    /**
     * 构建头部映射，将每个标头的值拼接起来形成一个逗号分隔的字符串。
     *
     * @return 包含构建好的头部映射的 Map 对象
     */
    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // 遍历每个标头的值列表
        for (Map.Entry<String, List<HeaderFactory>> entry : headerFactories.entrySet()) {
            List<HeaderFactory> values = entry.getValue(); // 获取当前标头的值列表
            StringBuilder sb = new StringBuilder(); // 创建 StringBuilder 对象来构建标头值字符串

            // 遍历标头的值列表，逐个获取值并拼接到 sb 中
            for (int i = 0, size = values.size(); i < size; i++) {
                // 获取标头的值
                String value = values.get(i).getValue();
                // Null or empty values are skipped without adding a comma, e.g. factory values
                // "a", "", "b" give "a,b".
                if (!TextUtils.isEmpty(value)) {
                    if (sb.length() > 0) {
                        sb.append(','); // 如果前面已有值，则先拼接一个逗号分隔符
                    }
                    sb.append(value); // 将值拼接到 sb 中
                }
            }
            // 将构建好的值字符串转换成字符串形式
            String headerValue = sb.toString();
            // 如果值字符串不为空，则将标头名称和值字符串添加到头部映射中
            if (!TextUtils.isEmpty(headerValue)) {
                // A header whose values were all empty is left out of the map rather than stored
                // with an empty value.
                headers.put(entry.getKey(), sb.toString());
            }
        }
        return headers; // 返回构建好的头部映射
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof LazyHeaders) {
            LazyHeaders other = (LazyHeaders) o;
            return headerFactories.equals(other.headerFactories);
        }
        return false;
    }

    @Override
    public String toString() {
        return "LazyHeaders{"
                + "headers=" + headerFactories
                + '}';
    }

    @Override
    public int hashCode() {
        return headerFactories.hashCode();
    }

    /**
     * Holds the default headers, including a sanitized User-Agent header when one is available.
     */
    public static final class DefaultHeaders {
        /**
         * Computed during class initialization, so the http.agent property is read once and later
         * changes to it are not seen.
         */
        public static final Map<String, List<HeaderFactory>> DEFAULT_HEADERS = buildDefaultHeaders();

        public final Map<String, List<HeaderFactory>> headers = DEFAULT_HEADERS;

        private static Map<String, List<HeaderFactory>> buildDefaultHeaders() {
            // 获取清理后的默认 User-Agent 值
            final String defaultUserAgent = getSanitizedUserAgent();

            // 构建头部
            Map<String, List<HeaderFactory>> result = new HashMap<String, List<HeaderFactory>>(2);
            // 如果默认的 User-Agent 值不为空，进行进一步处理
            if (!TextUtils.isEmpty(defaultUserAgent)) {
                // 添加 User-Agent 头部
                result.put("User-Agent", Collections.<HeaderFactory>singletonList(
                        new StringHeaderFactory(defaultUserAgent)));
            }
            // The map is empty when http.agent has no value, since User-Agent is only added for a
            // non-empty one.
            return Collections.unmodifiableMap(result);
        }

        /**
         * 获取清理后的 User-Agent，确保它是一个有效的 HTTP Header 值。
         */
        private static String getSanitizedUserAgent() {
            // 获取原始的 User-Agent
            String defaultUserAgent = System.getProperty("http.agent");
            // 检查默认的 User-Agent 是否为空
            if (!TextUtils.isEmpty(defaultUserAgent)) {
                int length = defaultUserAgent.length();
                StringBuilder sb = new StringBuilder(defaultUserAgent.length());
                // 遍历默认的 User-Agent，保留有效字符，使用 '?' 替换无效字符
                for (int i = 0; i < length; i++) {
                    // Tab and printable ASCII are kept; characters at or below U+001F other than
                    // tab, and those at or above U+007F, become '?', so "Agenté 1.0" becomes
                    // "Agent? 1.0".
                    char c = defaultUserAgent.charAt(i);
                    // 检查字符是否有效
                    sb.append((c <= '\u001f' && c != '\t') || c >= '\u007f' ? '?' : c);
                }
                // 将默认的 User-Agent 更新为构建好的字符串
                defaultUserAgent = sb.toString();
            }
            // Returns the property as read, null or empty, when it has no value.
            return defaultUserAgent;
        }


    }

    /**
     * 表示一个固定字符串的标头值。
     */
    public static final class StringHeaderFactory implements HeaderFactory {
        public final String value;

        public StringHeaderFactory(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof StringHeaderFactory) {
                StringHeaderFactory other = (StringHeaderFactory) o;
                return value.equals(other.value);
            }
            return false;
        }

        @Override
        public String toString() {
            return "StringHeaderFactory{"
                    + "value='" + value + '\'' + '}';
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }
    }
}
