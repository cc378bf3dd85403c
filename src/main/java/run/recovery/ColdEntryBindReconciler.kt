/*
 * Runs one reconciliation of an uncertain run-start bind for the given session key. It wires the
 * recovery file store, a probe of unsettled sport data, a runtime reservation and start-bind
 * confirmation into RunStartBindUncertainReconciler.
 */
package run.recovery

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction
import kotlinx.coroutines.flow.first
import com.dorbevo.sigma.run.recovery.runtime.RecoveryResult
import java.util.concurrent.CancellationException
import sport.data.SportDataRepository

internal class ColdEntryBindReconciler(
    private val sessionKey: String,
) {
    suspend operator fun invoke(): Any {
        val recordSource = try {
            ApplicationRunActiveRecovery.startRecoveryFileStore()
        } catch (error: Throwable) {
            // Cancellation is rethrown so that it propagates. Any other failure opening the store
            // yields EvidenceBlocked without reconciling.
            if (error is CancellationException) throw error
            return EvidenceResult.EvidenceBlocked.INSTANCE
        }
        // The probe reads only the first emission of the unsettled data flow. A rebind counts as
        // success only when the registry returns GrantedResult.
        return RunStartBindUncertainReconciler(
            recordSource = recordSource,
            probe = {
                RecoveryStateMapper.mapNoteIdResult(
                    SportDataRepository().unsettledSportData().first(),
                )
            },
            rebind = { spec ->
                ApplicationRunActiveRecovery
                    .runtimeRegistry()
                    .reserve(spec, create = true) is RecoveryResult.GrantedResult
            },
            confirmer = { evidence, spec ->
                ApplicationRunActiveRecovery.recoverStartBind(evidence, spec)
            },
            errorReporter = { error -> CollectionDispatchFunction(24).invoke(error) },
        ).reconcile(accountIdentity = sessionKey)
    }
}
