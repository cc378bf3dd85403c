/*
 * Lists kinds of parser, each constant carrying a fixed string label returned by getParserType, so
 * MAP_NODE_PARSER yields "MapNodeParser".
 */
package app.eval;

public enum ParserType {
    EVALUATE_NODE_PARSER("EvaluateNodeParser"),
    MAP_NODE_PARSER("MapNodeParser"),
    EVAL_OPT_PARSER("EvalOptParser"),
    RENDER_TREE_OPT_PARSER("RenderTreeOptParserOpt"),
    VIEW_TREE_DIFF_OPT_PARSER("DiffOptParser"),
    CANVAS_NODE_OPT("CanvasNodeOpt"),
    KITT_TEMPLATE("KittTemplate"),
    REUSED_OPT_1112("reusedOpt1112");
    private final String parserType;

    private ParserType(String str) {
        this.parserType = str;
    }

    public final String getParserType() {
        return this.parserType;
    }
}
