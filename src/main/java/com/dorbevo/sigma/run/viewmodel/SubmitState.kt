/*
 * Describes one submission attempt as Idle, as InFlight with its attempt id, reservation and
 * handshake context, or as a Terminal state. A Terminal state is either Completed with the gateway
 * response and a persistence flag, or Failed with the error.
 */
package com.dorbevo.sigma.run.viewmodel

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import app.run.coroutine.RunStartGatewayResponse
import app.run.coroutine.RunStartHandshakeContext

internal sealed interface SubmitState {
    data object Idle : SubmitState

    data class InFlight(
        val attemptId: String,
        val reservation: AcquisitionSpec,
        val context: RunStartHandshakeContext
    ) : SubmitState


    /**
     * Lets callers read the attempt id and reservation of either ending without checking which one
     * it is.
     */
    sealed interface Terminal : SubmitState {
        val attemptId: String
        val reservation: AcquisitionSpec
    }

    data class Completed(
        override val attemptId: String,
        override val reservation: AcquisitionSpec,
        val context: RunStartHandshakeContext,
        val response: RunStartGatewayResponse,
        val persistenceAvailable: Boolean
    ) : Terminal

    data class Failed(
        override val attemptId: String,
        override val reservation: AcquisitionSpec,
        val context: RunStartHandshakeContext,
        val throwable: Throwable
    ) : Terminal
}
