package app.markdown.style;

import kotlin.text.Regex;

/**
 * Markdown 语法匹配用到的正则常量集合。
 */
public final class MarkdownPatterns {
    /**
     * 标题 / 引用 / 列表的共同前导：最多前置 3 个空格、再跟一个标记、再吞掉紧随的空白。
     */
    public static final Regex headingPattern = new Regex("\\s{0,3}(#{1,6}|>|[-+*]|\\d+[.)])\\s*");

    /**
     * 围栏开启行：最多 3 个空格缩进，后跟 3 个以上的 ` 或 ~ 以及可选的语言标识。
     */
    public static final Regex fenceOpenPattern = new Regex("\\s{0,3}(`{3,}|~{3,})[A-Za-z0-9_+.-]*\\s*");

    /**
     * 水平线 / 分隔线：三个或以上的 -、* 或 _ 之间允许空白。
     */
    public static final Regex thematicBreakPattern = new Regex("\\s{0,3}([-*_])(\\s*\\1){2,}\\s*");

    /**
     * 行内代码：由成对的反引号包裹。
     */
    public static final Regex inlineCodePattern = new Regex("(?<![\\\\`])(`+)(?!`)([^`\\n]+)\\1(?!`)");

    /**
     * 加粗：由 ** 或 __ 包裹。
     */
    public static final Regex boldPattern = new Regex("(?<![\\\\*_])(\\*\\*|__)(?=\\S)([\\s\\S]*?\\S)\\1");
    /**
     * 斜体：由单个 * 包裹。
     */
    public static final Regex italicPattern = new Regex("(?<![\\\\*])(\\*)(?!\\*)(?=\\S)([^*\\n]*?\\S)\\1(?!\\*)");
    /**
     * 斜体：由单个 _ 包裹，前后不能紧邻字母、数字或下划线。
     */
    public static final Regex underscoreEmphasisPattern = new Regex("(?<![\\\\\\p{L}\\p{N}_])(_)(?=\\S)([^_\\n]*?\\S)\\1(?![\\p{L}\\p{N}_])");

    /**
     * Markdown 链接：以 {@code [text](dest)} 形式出现，不匹配图片。
     */
    public static final Regex linkPattern = new Regex("(?<!!)\\[([^\\]\\n]+)]\\(([^)\\n]+)\\)");

    /**
     * 多行模式下位于行首的围栏定界符。
     */
    public static final Regex fencePattern = new Regex("(?m)^ {0,3}(`{3,}|~{3,})");
}
