/*
 * Shared helpers for template loading and value conversion. Template packages are looked up in
 * PackageRegistry, or parsed from JSON and stored back there, and the option level and canvas-node
 * decision read registry flags and template files. Unit strings become pixels through a shared
 * 200-entry LRU cache. The safe converters turn bad input into defaults and log through
 * DslErrorTask, which runs in the background when DslLogger is enabled. The TemplateUtils object
 * re-exposes the top-level functions as static members.
 */
package render

import android.content.res.Resources
import android.util.LruCache
import android.util.TypedValue
import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils
import app.config2.RenderOptLevel
import app.constants.BufferConstants
import app.eval.ParserType
import app.registry3.CacheTemplatePackageFailure
import app.registry3.PackageRegistry
import app.template.TemplatePackageSource
import app.fenletra.WidgetValidator
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.TemplatePackage
import com.lorvodex.utils.core.FileUtils
import java.io.File
import okio.buffer
import okio.source

/**
 * px解析缓存
 */
private val pxValueCache = LruCache<String, Float>(200)

/**
 * 判断指定模板是否可配置CanvasNode
 * canvasNodeOpt判断条件：
 * 1. eval.json文件存在
 * 2. bizComponents配置组件校验通过
 * 3. templatePackage配置 canvasNodeOpt 为1
 */
fun isCanvasNodeOptEnabled(template: TemplatePackageSource, templatePackage: TemplatePackage?): Boolean {
    try {
        // When isLongJsThreadMonitorEnabled returns true, the eval.json check is skipped and the
        // decision rests on the package alone.
        if (!DslExpUtils.isLongJsThreadMonitorEnabled()) {
            // 模板没有eval.json 也不开canvasNodeOpt
            val evalFile = File(template.resolvePath("eval.json"))
            if (!evalFile.exists() || !evalFile.isFile) {
                return false
            }
        }
        val bizComponents = templatePackage?.bizComponents
        // Without bizComponents, only an explicit canvasNodeOpt of 1 enables the option; a null
        // package reaches this branch and returns false.
        if (bizComponents == null) {
            // 取兜底 templatePackage 判断
            val canvasNodeOpt = templatePackage?.canvasNodeOpt
            if (canvasNodeOpt == 1) {
                return true
            }
        } else {
            val expired = template.isExpired()
            // A non-expired template must pass widget validation of its bizComponents, while an
            // expired one is enabled without validation.
            if (!expired) {
                return WidgetValidator.isAllowedWidgetSet(bizComponents)
            } else {
                return true
            }
        }
        return false
    } catch (throwable: Throwable) {
        // Any failure, such as file access or validation, is logged and the function returns
        // false.
        val task = DslErrorTask("enableCanvasNodeOpt", throwable) {
            val builder = StringBuilder("Template|")
            builder.append(template.name).append('_')
            builder.append(template.version).append("|errMsg=")
            builder.append(throwable.message).toString()
        }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else task()
    }
    return false
}

/**
 * 获取模板配置
 */
fun loadTemplatePackage(templateDir: File, key: String): TemplatePackage? {
    // 内存缓存
    var templatePackage: TemplatePackage? = PackageRegistry.registry[key]?.templatePackage
    // Lookup order: the registry entry for key, then the JSON text of templateDir, then
    // Parser.parseFile.
    if (templatePackage == null) {
        // 内存不存，读取本地json文件
        try {
            // Only an existing path that is not a directory is read here; any other path is left
            // to the Parser.parseFile fallback below.
            if (templateDir.exists() && !templateDir.isDirectory) {
                templateDir.source().buffer().use {
                    val jsonStr = it.readUtf8()
                    templatePackage = TemplatePackage.Parser.parseString(jsonStr)
                    // A successful parse caches both the package and its raw JSON text on the
                    // registry entry obtained for key with the package's name and version.
                    if (templatePackage != null) {
                        val cacheEntry = PackageRegistry.obtain(key, templatePackage?.name, templatePackage?.version)
                        cacheEntry.dslJsonStr = jsonStr
                        cacheEntry.templatePackage = templatePackage
                    }
                }
            }
        } catch (throwable: Throwable) {
            val task = DslErrorTask("TemplateCacheManager", throwable, CacheTemplatePackageFailure(throwable))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else task()
            // Reset so that a failure after a partial parse, such as inside
            // PackageRegistry.obtain, still falls through to parseFile.
            templatePackage = null
        }
    }

    if (templatePackage == null) {
        // If parseFile also yields null, nothing is registered and the caller gets null.
        templatePackage = TemplatePackage.Parser.parseFile(templateDir) ?: return null
        val cacheEntry = PackageRegistry.obtain(key, templatePackage?.name, templatePackage?.version)
        // Unlike the JSON path, this branch stores no dslJsonStr on the entry.
        cacheEntry.templatePackage = templatePackage
    }

    return templatePackage
}


/**
 * 获取文件MD5
 */
fun getFileInfoWithMd5(path: String): String {
    // Returns an empty string unless isJsInvokeStatsEnabled is true, so no MD5 is computed in that
    // case.
    if (!DslExpUtils.isJsInvokeStatsEnabled()) return ""
    try {
        val file = File(path)
        val fileMd5 = FileUtils.md5(file)
        return "${file.name}  exist=${file.exists()} fileMd5=$fileMd5"
    } catch (e: Throwable) {
        // Any failure is only printed, and the function then returns an empty string.
        e.printStackTrace()
    }
    return ""
}

/**
 * 读取模板配置中的bizName
 */
fun loadTemplateJson(template: TemplatePackageSource): String {
    // The unzip directory serves as the file and fileType as the registry key; a missing package
    // or bizName gives an empty string.
    val templatePackage = loadTemplatePackage(File(template.unzipDirectory), template.fileType)
    return templatePackage?.bizName ?: ""
}

fun String.isExpressionString(): Boolean {
    // Surrounding whitespace is ignored and only the two ends are checked, so " $expr{a} ",
    // "$expr{}" and "$expr{a} + {b}" all count.
    val text = this.trim()
    return text.startsWith("\$expr{") && text.endsWith("}")
}

fun String.isHttpUrl(): Boolean {
    return startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)
}

fun resolveOptionValue(nodeParserType: ParserType, template: TemplatePackageSource?): Int {
    // Both registry flags are null when template is null or has no entry under its fileType, which
    // selects the default branches below.
    val rawScroll = if (template != null) {
        PackageRegistry.registry[template.fileType]?.bizScrollListOpt
    } else null
    val rawReusedOptOpt: Boolean? = if (template != null) PackageRegistry.registry[template.fileType]?.bizReusedOpt else null
    // The when has no else branch, so every new ParserType value needs its own branch here.
    return when (nodeParserType) {
        ParserType.KITT_TEMPLATE,
        ParserType.CANVAS_NODE_OPT -> {
            // Example for KITT_TEMPLATE: bizReusedOpt null with bizScrollListOpt true gives 6,
            // both null gives 4, and bizReusedOpt true overrides the scroll flag.
            when (rawReusedOptOpt) {
                true -> RenderOptLevel.REUSED_OPT_1112.value
                else -> {
                    when (rawScroll) {
                        true -> 6
                        else -> 4
                    }
                }
            }
        }

        ParserType.EVAL_OPT_PARSER -> {
            1
        }

        ParserType.EVALUATE_NODE_PARSER -> {
            0
        }

        ParserType.RENDER_TREE_OPT_PARSER,
        ParserType.VIEW_TREE_DIFF_OPT_PARSER -> {
            3
        }

        ParserType.MAP_NODE_PARSER -> {
            5
        }

        ParserType.REUSED_OPT_1112 -> {
            RenderOptLevel.REUSED_OPT_1112.value
        }
    }
}

/**
 * 得到文件名和扩展名，如test.js，返回：["test", "js"]
 */
fun splitNameAndExtension(path: String): Pair<String, String> {
    // For "/a/b/test.tar.gz" the file name starts after the last separator, giving "test.tar.gz".
    // With no separator, lastIndexOf gives -1, so start is 0 and the whole path is the file name.
    val start = path.lastIndexOf(File.separatorChar) + 1
    val fileName = path.substring(start)
    val index = fileName.lastIndexOf(".")
    // The last dot splits "test.tar.gz" into "test.tar" and "gz". Without a dot the extension is
    // empty, and ".env" gives an empty name with extension "env".
    val namePath = if (index == -1) fileName else fileName.substring(0, index)
    val extensionName = fileName.substringAfterLast(".", "")
    return Pair(namePath, extensionName)
}

/**
 * 测试解析路径，如/data/user/test.js，返回：["/data/user", "test", "js"]
 */
fun splitPathNameExtension(path: String): Triple<String, String, String> {
    val separatorIndex = path.lastIndexOf(File.separatorChar)
    var filePath = ""
    // A path with no separator leaves filePath empty, and so does "/a.js", because the separator
    // at index 0 is excluded.
    if (separatorIndex >= 0 && separatorIndex < path.length) filePath = path.substring(0, separatorIndex)
    // A trailing separator leaves an empty file name, so the name and extension are both empty.
    val fileName = path.substring(separatorIndex + 1)
    val nameIndex = fileName.lastIndexOf(".")
    val namePath = if (nameIndex == -1) fileName else fileName.substring(0, nameIndex)
    val extensionName = fileName.substringAfterLast(".", "")

    return Triple(filePath, namePath, extensionName)
}

fun rpxToDp(value: Float, designWidth: Float): Float {
    try {
        // Scales value from a design width to the screen width in dp. For example, 375 on a 750
        // design on a screen 1080 px wide at density 3 gives 0.5 × 360 = 180.
        val displayMetrics = SellaVel.getInstance().context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels * 1f
        val density = displayMetrics.density
        // A designWidth of 0 throws nothing, because float division yields Infinity or NaN.
        return value / designWidth * (screenWidth / density)
    } catch (throwable: Throwable) {
        val task = DslErrorTask("rpxToDp", throwable) {
            StringBuilder("rpxToDp fail ex=").append(throwable.message).toString()
        }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else task()
    }
    // On failure the input is logged and returned unconverted.
    return value
}

/**
 * 对象转px, 带单位（px pt rpx)字符串会进行转化
 * @param value 转换数据
 * @param defaultValue 转换失败默认值, 默认0
 */
fun objectToPx(canvasContext: CanvasContext, value: Any?, defaultValue: Float = 0f): Float {
    if (value == null) return 0f
    if (value is String) {
        return safeParseToPx(canvasContext, value, defaultValue)
    }
    // Non-string values go through their toString form, so an Int 12 parses as "12", which is
    // taken as dp.
    return safeParseToPx(canvasContext, safeToString(value, ""), defaultValue)
}

/**
 * 带异常保护版本，解析失败返回默认值
 * @param value 转换数据
 * @param defaultValue 转换失败默认值
 * @return 转换后的px
 */
fun safeParseToPx(canvasContext: CanvasContext, value: String, defaultValue: Float): Float {
    try {
        // Results are cached by the raw string, so a repeated value skips parsing; a failed parse
        // is not cached because the exception bypasses the put.
        pxValueCache[value]?.let { return it }

        var needPutCache = true
        val px = when {
            // A value starting with @ and longer than one character yields 0 and is kept out of
            // the cache, while a bare "@" falls through and fails to parse.
            value.startsWith("@") && value.length > 1 -> {
                val bufferSize = BufferConstants.BUFFER_SIZE
                val slotKey = value.substring(1)
                needPutCache = false
                0f
            }

            // pt values are treated as dp at system display density, so "10pt" at density 3 gives
            // 30 px.
            value.endsWith("pt") -> {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, value.substring(0, value.length - 2).toFloat(),
                    Resources.getSystem().displayMetrics
                )
            }

            // "rpx" is tested before "px" because "10rpx" also ends with "px". Its number is first
            // scaled by rpxToDp and then converted from dp.
            value.endsWith("rpx") -> {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, rpxToDp(value.substring(0, value.length - 3).toFloat(), canvasContext.density),
                    Resources.getSystem().displayMetrics
                )
            }

            // px values pass through unscaled, so "12px" gives 12.
            value.endsWith("px") -> {
                value.substring(0, value.length - 2).toFloat()
            }

            else -> {
                // A bare number is taken as dp. Anything unparsable, including an empty string,
                // throws NumberFormatException and returns defaultValue.
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, value.toFloat(),
                    Resources.getSystem().displayMetrics
                )
            }
        }
        if (needPutCache) pxValueCache.put(value, px)
        return px
    } catch (throwable: Throwable) {
        val errTask = DslErrorTask("safeParseToPx", throwable) { "safeParseToPx解析异常｜$value" }
        if (DslLogger.enabled) MainThreadDispatcher.runInBackground(errTask) else errTask.invoke()
    }
    return defaultValue
}

/**
 * 对象转换boolean，当值为null, 或者转换为String时候不等于“true“ , “false”, 返回默认值
 * @param value 字符串
 * @param defaultValue 默认值
 */
fun safeToBoolean(value: Any?, defaultValue: Boolean): Boolean {
    try {
        // Only the exact lowercase strings count: "true" and "false" parse, while "TRUE", "1" and
        // a list printed as "[true]" return defaultValue.
        if (value is Boolean) return value
        // 这里不用contains("true") value可能是其余类型的可读格式比如 数组
        if (value?.toString().equals("true")) return true
        if (value?.toString().equals("false")) return false
    } catch (throwable: Exception) {
        val errTask = DslErrorTask("safeToBoolean", throwable) { "safeToBoolean解析异常｜返回default：$defaultValue" }
        if (DslLogger.enabled) MainThreadDispatcher.runInBackground(errTask) else errTask.invoke()
    }
    // This line is reached for null, for any other string form, and after a logged exception from
    // toString.
    return defaultValue
}

/**
 * 尝试解析布尔值
 * @return 可能是null
 */
fun safeToBooleanOrNull(value: Any?): Boolean? {
    try {
        // Follows the same rules as safeToBoolean, but unmatched or null input returns null
        // instead of a default.
        if (value is Boolean) return value
        // 这里不用contains("true") value可能是其余类型的可读格式比如 数组
        if (value?.toString().equals("true")) return true
        if (value?.toString().equals("false")) return false
    } catch (throwable: Exception) {
        val errTask = DslErrorTask("safeToBooleanOrNull", throwable) { "safeToBooleanOrNull解析异常｜返回null" }
        if (DslLogger.enabled) MainThreadDispatcher.runInBackground(errTask) else errTask.invoke()
    }
    return null
}

/**
 * 安全转成String
 * @return 转换后的String ，注意：不能去除null和“null”字符串
 */
fun safeToString(value: Any?, defaultValue: String): String {
    if (value == null) return defaultValue
    // Only Exception is caught, so an Error thrown by toString propagates to the caller.
    try {
        return if (value is String) value else value.toString()
    } catch (throwable: Exception) {
        val errTask = DslErrorTask("safeToString", throwable) { "safeToString解析异常｜返回default：$defaultValue" }
        if (DslLogger.enabled) MainThreadDispatcher.runInBackground(errTask) else errTask.invoke()
    }
    return defaultValue
}

/**
 * 转成String
 * @return null返回“”，不返回null
 */
fun Any?.safeToStringEmpty(): String {
    return safeToString(this, "")
}

/**
 * 转成可nullable String
 * @return null返回null，不返回""
 */
fun Any?.safeToStringOrNull(): String? {
    if (this == null) return null
    try {
        return if (this is String) this else this.toString()
    } catch (throwable: Exception) {
        val errTask = DslErrorTask("safeToStringOrNull", throwable, SafeToStringFailure())
        if (DslLogger.enabled) MainThreadDispatcher.runInBackground(errTask) else errTask.invoke()
    }
    return null
}

/**
 * The same functions called as members, as most callers (and the Java ones) name them.
 */
object TemplateUtils {
    /**
     * Exposes the same LRU instance that safeParseToPx uses, so entries read or evicted through it
     * affect the px cache directly.
     */
    @JvmStatic val floatCache: LruCache<String, Float> get() = pxValueCache
    /**
     * Calls are qualified with the package name because an unqualified call inside the object
     * would resolve to the member itself and recurse.
     */
    @JvmStatic fun isCanvasNodeOptEnabled(template: TemplatePackageSource, templatePackage: TemplatePackage?) = render.isCanvasNodeOptEnabled(template, templatePackage)
    @JvmStatic fun loadTemplatePackage(templateDir: File, key: String) = render.loadTemplatePackage(templateDir, key)
    @JvmStatic fun getFileInfoWithMd5(path: String) = render.getFileInfoWithMd5(path)
    @JvmStatic fun isExpressionString(value: String) = value.isExpressionString()
    @JvmStatic fun isHttpUrl(value: String) = value.isHttpUrl()
    @JvmStatic fun resolveOptionValue(nodeParserType: ParserType, template: TemplatePackageSource?) = render.resolveOptionValue(nodeParserType, template)
    @JvmStatic @JvmOverloads fun objectToPx(canvasContext: CanvasContext, value: Any?, defaultValue: Float = 0f) = render.objectToPx(canvasContext, value, defaultValue)
    @JvmStatic fun safeParseToPx(canvasContext: CanvasContext, value: String, defaultValue: Float) = render.safeParseToPx(canvasContext, value, defaultValue)
    @JvmStatic fun safeToBoolean(value: Any?, defaultValue: Boolean) = render.safeToBoolean(value, defaultValue)
    @JvmStatic fun safeToString(value: Any?, defaultValue: String) = render.safeToString(value, defaultValue)
    @JvmStatic fun safeToStringEmpty(value: Any?) = value.safeToStringEmpty()
}
