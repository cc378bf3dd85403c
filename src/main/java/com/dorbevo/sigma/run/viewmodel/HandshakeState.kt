package com.dorbevo.sigma.run.viewmodel

import app.run.coroutine.RunStartHandshakeContext

/**
 * The start handshake's slot: free, armed by an owner with a new handshake id, or running for an owner.
 */
internal sealed class HandshakeState {
    object Idle : HandshakeState()

    data class Armed(val id: String, val owner: Any, val context: RunStartHandshakeContext) : HandshakeState()

    data class Active(val id: String, val owner: Any) : HandshakeState()
}

/**
 * What the handshake tells its listener.
 */
sealed class HandshakeEvent {
    /** An owner armed a new handshake. */
    data class OwnerArmed(val owner: Any) : HandshakeEvent()
}
