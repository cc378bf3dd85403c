package dsl.runtime

/** What a JS module call carries to its handler: the calling card and the bridge it came in on. */
open class ModuleRequest(
    @JvmField val card: JsCard,
    @JvmField val bridge: ModuleBridge
)
