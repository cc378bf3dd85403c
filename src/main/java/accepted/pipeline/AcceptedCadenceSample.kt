/*
 * One step-frequency point handed to a cadence sink, tagged with its source, section and delivery
 * sequence.
 */
package accepted.pipeline

import app.state4.StepFrequencyPoint

data class AcceptedCadenceSample(
    val clientSessionId: String,
    val sourceGeneration: Long,
    val sectionId: Long,
    val deliverySequence: Long,
    val point: StepFrequencyPoint,
)
