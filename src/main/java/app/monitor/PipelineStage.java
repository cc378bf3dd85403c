package app.monitor;

/**
 * getStageName() supplies the key passed to RenderMonitor.reportSimple. Names are not unique, since
 * BuildNodeStage and BuildNodeOptStage both give "buildNodeStage", so never look up a constant by
 * its name.
 */
public enum PipelineStage {
    ReadTemplateFile("readTemplateFile"),
    UseTemplateCache("useTemplateCache"),
    ParseTemplateJsonStage("parseTemplateJsonStage"),
    ParseTemplateConfigStage("parseTemplateConfigStage"),
    ParseDataAndBindStage("parseDataAndBindStage"),
    ParseTemplateJsonStageOpt("parseDataAndBindStageOpt"),
    ParseASTNodeStage("parseASTNodeStage"),
    ParseLangJsonStage("parseLangJsonStage"),
    ParallelRunEvalStage("parallelRunEvalStage"),
    SerialRunEvalStage("serialRunEvalStage"),
    BuildNodeStage("buildNodeStage"),
    BuildNodeOptStage("buildNodeStage"),
    BuildComponentTreeStage("buildComponentTreeStage"),
    BuildViewTreeStage("buildViewTreeStage"),
    PreBindComponentDataStage("preBindComponentDataStage"),
    BindComponentDataStage("bindComponentDataStage"),
    BindComponentDataStageOpt("bindComponentDataStageOpt"),
    TrackParseStage("trackParseStage"),
    TransferUIStage("transferUIStage"),
    DiffStage("diffStage");

    private final String stageName;

    private PipelineStage(String stageName) {
        this.stageName = stageName;
    }

    public final String getStageName() {
        return this.stageName;
    }
}
