/*
 * Lists render optimization levels, each tied to an integer code. The codes run from -1 to 4 and
 * then 6 and 7, so no constant has code 5. The nested companion's fromValue maps a code back to
 * its constant.
 */
package app.config2;

/**
 * 渲染优化级别
 */
public enum RenderOptLevel {
    /**
     * 未设置
     */
    UN_SET(-1),

    /**
     * 关闭优化
     */
    OPT_CLOSE(0),

    /**
     * 表达式全量展开优化
     */
    ALL_EXPR_EXPAND_OPT(1),

    /**
     * 剪枝渲染优化
     */
    PRUNE_RENDER_OPT(2),

    /**
     * 增量树优化（ViewTree Diff 更新）
     */
    VIEW_TREE_DIFF_OPT(3),

    /**
     * Canvas 节点优化
     */
    CANVAS_NODE_OPT(4),

    /**
     * 滚动列表优化
     */
    SCROLL_LIST_OPT(6),

    /**
     * 复用优化(1112)
     */
    REUSED_OPT_1112(7);

    private final int value;

    RenderOptLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static final class RenderOptLevelCompanion {
        /**
         * Any code without a constant, such as 5 or 99, maps to OPT_CLOSE rather than UN_SET.
         * Example: fromValue(6) returns SCROLL_LIST_OPT, while fromValue(5) returns OPT_CLOSE.
         */
        public static RenderOptLevel fromValue(int i) {
            switch (i) {
                case -1:
                    return UN_SET;
                case 0:
                    return OPT_CLOSE;
                case 1:
                    return ALL_EXPR_EXPAND_OPT;
                case 2:
                    return PRUNE_RENDER_OPT;
                case 3:
                    return VIEW_TREE_DIFF_OPT;
                case 4:
                    return CANVAS_NODE_OPT;
                case 6:
                    return SCROLL_LIST_OPT;
                case 7:
                    return REUSED_OPT_1112;
                default:
                    return OPT_CLOSE;
            }
        }
    }

    /**
     * These repeat the codes given to the constructors above, so adding a level means updating the
     * constants, these values and the switch together.
     */
    private static final int UN_SET_VAL = -1;
    private static final int OPT_CLOSE_VAL = 0;
    private static final int ALL_EXPR_EXPAND_OPT_VAL = 1;
    private static final int PRUNE_RENDER_OPT_VAL = 2;
    private static final int VIEW_TREE_DIFF_OPT_VAL = 3;
    private static final int CANVAS_NODE_OPT_VAL = 4;
    private static final int SCROLL_LIST_OPT_VAL = 6;
    private static final int REUSED_OPT_1112_VAL = 7;

    /**
     * Shared companion instance through which callers reach fromValue.
     */
    public static final RenderOptLevelCompanion Companion = new RenderOptLevelCompanion();
}
