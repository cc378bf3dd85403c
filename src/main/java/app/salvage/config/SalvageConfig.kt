package app.salvage.config

import app.garrivio.FileKeyValueSender
import app.salvage.net.SalvageNetwork

/**
 * Log salvage's network pieces, set once at start-up (AppBootstrap): the salvage server API and
 * the key-value sender, both on the one salvage client. Null until then.
 */
object SalvageConfig {
    @JvmField
    var network: SalvageNetwork? = null

    @JvmField
    var kvSender: FileKeyValueSender? = null
}
