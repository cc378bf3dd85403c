/*
 * Helpers for a DSL view layer: version comparison, measure-spec resolution and scaling, component
 * layout, and recursive copy, equality and JSON conversion for nested maps and lists.
 * measureAndLayout turns a component's styleParams layout size into child specs through
 * resolveMeasureSpec, then measures the component and lays it out at the origin. deepCopy,
 * deepEquals and listsEqual recurse through Map and List values and treat everything else as a
 * leaf. Failures in sanitizeUrl and measureAndLayout are reported as DslLogger error tasks and are
 * not rethrown.
 */
package dsl

import android.net.Uri
import android.view.View.MeasureSpec
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.canvas2.StyleParams
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.kitt.view.DslTextView
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedList

internal object DslKittUtils {

    var textView: DslTextView? = null

    /**
     * Returns 1, -1 or 0 at the first differing segment, reading segments as integers. A missing
     * or non-numeric segment counts as 0, so "1.2" equals "1.2.0" and "1.10" is greater than
     * "1.9".
     */
    fun compareVersions(version1: String, version2: String): Int {
        // 分割成部分和转整数
        val parts1 = version1.split(".")
        val parts2 = version2.split(".")

        // 确保两个列表长度相同，不够的填0
        val maxLength = maxOf(parts1.size, parts2.size)
        for (i in 0 until maxLength) {
            val val1 = parts1.getOrNull(i)?.toIntOrNull() ?: 0
            val val2 = parts2.getOrNull(i)?.toIntOrNull() ?: 0

            when {
                val1 > val2 -> return 1
                val1 < val2 -> return -1
            }
        }
        return 0
    }

    /**
     * Builds a child spec from the parent spec and a requested size. Sizes of 0 or more are exact,
     * and -1 and -2 match the ViewGroup.LayoutParams values MATCH_PARENT and WRAP_CONTENT.
     * Example: an EXACTLY 300 parent with -2 gives AT_MOST 300, with -1 gives EXACTLY 300, and
     * with 120 gives EXACTLY 120. Any other negative size gives UNSPECIFIED with size 0.
     */
    @JvmStatic
    fun resolveMeasureSpec(parent: Int, expected: Int): Int {
        var result = 0
        var specMode = 0
        val parentMode = MeasureSpec.getMode(parent)
        val parentSize = MeasureSpec.getSize(parent)
        val parentResult = Math.max(0, parentSize)

        // An AT_MOST parent caps both -1 and -2 at its own size; only an EXACTLY parent treats the
        // two differently.
        if (parentMode == MeasureSpec.AT_MOST) {
            if (expected >= 0) {
                result = expected
                specMode = MeasureSpec.EXACTLY
            } else if (expected == -1 || expected == -2) {
                result = parentResult
                specMode = MeasureSpec.AT_MOST
            } else {
                specMode = MeasureSpec.UNSPECIFIED
            }
        } else if (parentMode == MeasureSpec.UNSPECIFIED) {
            // An UNSPECIFIED parent passes its size through but leaves the child unbounded.
            if (expected >= 0) {
                result = expected
                specMode = MeasureSpec.EXACTLY
            } else if (expected == -1 || expected == -2) {
                result = parentResult
                specMode = MeasureSpec.UNSPECIFIED
            } else {
                specMode = MeasureSpec.UNSPECIFIED
            }
        } else if (parentMode == MeasureSpec.EXACTLY) {
            if (expected >= 0) {
                result = expected
                specMode = MeasureSpec.EXACTLY
            } else if (expected == -2) {
                result = parentResult
                specMode = MeasureSpec.AT_MOST
            } else if (expected == -1) {
                result = parentResult
                specMode = MeasureSpec.EXACTLY
            } else {
                specMode = MeasureSpec.UNSPECIFIED
            }
        } else {
            specMode = MeasureSpec.UNSPECIFIED
        }

        return MeasureSpec.makeMeasureSpec(result, specMode)
    }

    /**
     * Rebuilds nested maps and lists as new collections, so the structure of the copy can change
     * without touching the original; map keys and every leaf value, arrays included, stay shared.
     */
    fun deepCopy(value: Any?): Any? {
        return when (value) {
            null -> null
            is Map<*, *> -> value.mapValues { deepCopy(it.value) }
            is List<*> -> value.map { deepCopy(it) }
            else -> value
        }
    }

    /**
     * Rebuilds the URL through Uri.Builder, which encodes again the decoded path, query values and
     * fragment; a name that repeats keeps each of its values, in order. If anything throws, for
     * example queryParameterNames on a non-hierarchical URI such as a mailto link, the error is
     * reported and the input is returned unchanged.
     */
    fun sanitizeUrl(url: String): String {
        return try {
            val uri = Uri.parse(url)
            val builder = Uri.Builder()
                .scheme(uri.scheme)
                .authority(uri.authority)
                .path(uri.path)

            // 处理查询参数编码
            uri.queryParameterNames?.forEach { name ->
                uri.getQueryParameters(name).forEach { value ->
                    builder.appendQueryParameter(
                        name,
                        value,
                    )
                }
            }

            // 处理 fragment
            uri.fragment?.let {
                builder.fragment(it)
            }

            builder.build().toString()
        } catch (e: Exception) {
            val task = DslLogger.DslErrorTask("DslKittUtils", e) { "encodeUrlQuery失败：$e" }
            // 开关打开时交给调度器执行，否则直接执行
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            url
        }
    }

    /**
     * Null equals only null, and maps need the same size plus a deep-equal value for each key.
     * Lists go through listsEqual, and any other left-hand value is compared with ==.
     */
    fun deepEquals(prevUtil: Any?, currentUtil: Any?): Boolean {
        when {
            prevUtil == null && currentUtil == null -> return true
            prevUtil == null || currentUtil == null -> return false
            prevUtil is Map<*, *> -> {
                if (currentUtil !is Map<*, *>) return false
                if (prevUtil.size != currentUtil.size) return false

                prevUtil.entries.forEach { (key, value) ->
                    if (!currentUtil.containsKey(key) || !deepEquals(value, currentUtil[key])) {
                        return false
                    }
                }
                return true
            }

            prevUtil is List<*> -> {
                if (currentUtil !is List<*>) return false
                return listsEqual(prevUtil, currentUtil)
            }

            else -> {
                return prevUtil == currentUtil
            }
        }
    }

    fun listsEqual(
        list1: List<*>,
        list2: List<*>,
    ): Boolean {
        // Elements are compared at matching indices, so the same elements in a different order are
        // unequal.
        if (list1.size != list2.size) return false

        return !list1.indices.any { !deepEquals(list1[it], list2[it]) }
    }

    /**
     * Converts recursively, turning nested objects into maps and nested arrays into lists; parsed
     * JSON nulls stay as JSONObject.NULL, not Kotlin null.
     */
    fun toList(jsonArray: JSONArray): LinkedList<Any?> {
        val list = LinkedList<Any?>()

        for (i in 0 until jsonArray.length()) {
            var value = jsonArray.get(i)

            if (value is JSONObject) {
                value = toMap(value)
            } else if (value is JSONArray) {
                value = DslKittUtils.toList(value)
            }

            list.add(value)
        }

        return list
    }

    /**
     * Converts recursively in the same way into a HashMap, which does not guarantee the JSON key
     * order; JSON nulls are stored as JSONObject.NULL.
     */
    fun toMap(jsonObject: JSONObject): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        val keys = jsonObject.keys()

        while (keys.hasNext()) {
            val key = keys.next()
            var value = jsonObject.opt(key)

            if (value is JSONObject) {
                value = toMap(value)
            } else if (value is JSONArray) {
                value = DslKittUtils.toList(value)
            }

            map[key] = value
        }

        return map
    }

    /**
     * Measures the component with specs resolved from its styleParams, then lays it out at (0, 0)
     * with its measured size. The size-change test compares the raw parent spec values with the
     * frame's measured width and height. Any Throwable is reported rather than propagated.
     */
    fun measureAndLayout(
        target: DslComponent<*>,
        parentWidthMeasureSpec: Int,
        parentHeightMeasureSpec: Int,
    ) {
        try {
            val expectedWidth = target.styleParams.layoutWidth
            val expectedHeight = target.styleParams.layoutHeight
            val usedWidthMeasureSpec = resolveMeasureSpec(parentWidthMeasureSpec, expectedWidth)
            val usedHeightMeasureSpec = resolveMeasureSpec(parentHeightMeasureSpec, expectedHeight)
            val fixedSizeChanged =
                parentWidthMeasureSpec != target.frame.measuredWidth || parentHeightMeasureSpec != target.frame.measuredHeight
            val flags = target.flags
            // 0x20 与 0x40 两位都置上时，只在尺寸变化后才重新测量
            if (!((flags and 0x20) != 0 && (flags and 0x40) != 0) || fixedSizeChanged) {
                target.measure(usedWidthMeasureSpec, usedHeightMeasureSpec)
                target.layout(0, 0, target.measuredWidth, target.measuredHeight)
            }
        }catch (t:Throwable){
            val task = DslLogger.DslErrorTask("DslKittUtils", t) {
                "DSl Kitt measureAndLayout异常：message:${t.message}"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
    }

    /**
     * Derives one side from the other so that width / height follows scale. If layoutHeight is 0
     * or -2, height = (width - extraWidth) / scale + extraHeight. Otherwise, if layoutWidth is 0
     * or -2, width = (height - extraHeight) * scale + extraWidth. Height takes priority, and the
     * derived side always becomes EXACTLY. A scale of 0 or less returns the specs unchanged.
     */
    fun scaleMeasureSpecs(
        measureSpecs: Pair<Int, Int>,
        scale: Float,
        styleParams: StyleParams,
        extraWidth: Int,
        extraHeight: Int,
    ): Pair<Int, Int> {
        if (scale <= 0) return measureSpecs
        var x = measureSpecs.first
        var y = measureSpecs.second

        // 0 或 -2 的一边按另一边和比例推算
        val height: Int = styleParams.layoutHeight
        if (height == 0 || height == -2) {
            // Example: width 400, extraWidth 40, scale 2 and extraHeight 10 give 360 / 2 + 10 =
            // 190; toInt drops any fraction.
            val size = ((MeasureSpec.getSize(x) - extraWidth) / scale + extraHeight).toInt()

            var result = size
            val specHeightMode = MeasureSpec.getMode(y)
            val specHeightSize = MeasureSpec.getSize(y)
            // An AT_MOST height of 150 against a derived 190 ends as 150, because the 24-bit mask
            // below clears the marker bit again. An EXACTLY height replaces the derived size, and
            // an UNSPECIFIED height keeps the derived size.
            when (specHeightMode) {
                MeasureSpec.AT_MOST -> {
                    if (specHeightSize < size) {
                        // 0x1000000：尺寸不足标记
                        result = specHeightSize or 0x1000000
                    }
                }

                MeasureSpec.EXACTLY -> {
                    result = specHeightSize
                }
            }
            y = MeasureSpec
                .makeMeasureSpec(result and 0xffffff, MeasureSpec.EXACTLY)
        } else {
            val width: Int = styleParams.layoutWidth
            if (width == 0 || width == -2) {
                // Example: height 200, extraHeight 0, scale 1.5 and extraWidth 20 give 200 * 1.5 +
                // 20 = 320, and the same AT_MOST cap and EXACTLY override apply.
                val size = ((MeasureSpec.getSize(y) - extraHeight) * scale + extraWidth).toInt()

                var result = size
                val specWidthMode = MeasureSpec.getMode(x)
                val specWidthSize = MeasureSpec.getSize(x)
                when (specWidthMode) {
                    MeasureSpec.AT_MOST -> {
                        if (specWidthSize < size) {
                            // 0x1000000：尺寸不足标记
                            result = specWidthSize or 0x1000000
                        }
                    }

                    MeasureSpec.EXACTLY -> {
                        result = specWidthSize
                    }
                }
                x = MeasureSpec
                    .makeMeasureSpec(result and 0xffffff, MeasureSpec.EXACTLY)
            }
        }

        return Pair(x, y)
    }
}
