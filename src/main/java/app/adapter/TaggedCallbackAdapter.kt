package app.adapter

/**
 * The cadence configuration the run recovery registry is built with (RegistryFactory passes tag 4).
 * The registry only asks whether one is set: when it is, each engine gets a source session factory.
 */
class TaggedCallbackAdapter(val tag: Int)
