/*
 * Holds one experiment name and value pair, with a type defaulting to EXP.
 */
package app.experiment

data class ExperimentPair(
    var exp: String,
    var value: String,
    val type: ExperimentType = ExperimentType.EXP
)
