package app.experiment

/**
 * The kind of a config value that ExperimentPair holds; EXP is an experiment's value.
 */
enum class ExperimentType {
    EXP
}
