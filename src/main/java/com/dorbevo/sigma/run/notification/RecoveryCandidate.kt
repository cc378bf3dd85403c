/*
 * Describes four kinds of recovery candidate, each exposing a commandId; the two variants that
 * hold a command check it in init, so an inconsistent one throws IllegalArgumentException when
 * built.
 */
package com.dorbevo.sigma.run.notification

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec

internal sealed interface RecoveryCandidate {

    val commandId: String

    data class Explicit(
        val command: RunServiceCommand,
        val expectedOwner: AcquisitionSpec,
    ) : RecoveryCandidate {

        /**
         * The id always mirrors the wrapped command, whereas Redelivered receives its id as a
         * separate parameter that may differ.
         */
        override val commandId: String = command.commandId

        init {
            require(command.type == LifecycleEvent.RECOVER)

            require(command.clientSessionId == expectedOwner.clientSessionId)

            require(command.accountIdentity == expectedOwner.accountIdentity)
        }
    }

    data class ColdCandidateSearch(
        override val commandId: String,
    ) : RecoveryCandidate

    data class Redelivered(
        val command: RunServiceCommand,
        val expectedOwner: AcquisitionSpec,
        override val commandId: String,
    ) : RecoveryCandidate {

        init {
            // Unlike Explicit, a RECOVER command is rejected here, while session and account must
            // still match the expected owner.
            require(command.type != LifecycleEvent.RECOVER)

            require(command.clientSessionId == expectedOwner.clientSessionId)

            require(command.accountIdentity == expectedOwner.accountIdentity)
        }
    }

    data class ExistingCandidate(
        override val commandId: String,
        val expectedOwner: AcquisitionSpec,
    ) : RecoveryCandidate
}
