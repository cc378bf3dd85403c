package app.run.coroutine

import app.run2.RunRequestSnapshot

/**
 * jalveNorId here is nullable, unlike HandshakeBeginJob's own jalveNorId parameter.
 */
internal data class RunStartHandshakeContext(
    val jalveNorId: String?,
    val observationSnapshot: RunRequestSnapshot?,
)
