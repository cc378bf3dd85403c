package com.sellafen.slytherin.biz_common.fragment.collection

import app.run2.RecordKind
import app.run2.RouteKeyProvider
import java.util.UUID

/**
 * Gives each record a new key: the kind's prefix followed by a random UUID, e.g.
 * "recovery-1b4e28ba-2fa1-11d2-883f-0016d3cca427".
 */
object DefaultRouteKeyProvider : RouteKeyProvider {
    override fun keyOf(kind: RecordKind): String = "${kind.prefix}-${UUID.randomUUID()}"
}
