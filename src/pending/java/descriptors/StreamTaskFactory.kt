package descriptors

import kotlin.jvm.functions.Function1
import fallback.BuiltInsModule
import kotlin.reflect.jvm.internal.impl.name.FqName
import options.CompositeExperimentalOptions

/**
 * Opens the stream for [fqName] and creates a [CompositeExperimentalOptions] from it;
 * returns null when no stream is found.
 */
internal class StreamTaskFactory(private val client: AbstractMemberScope)
    : Function1<FqName, CompositeExperimentalOptions?> {
    override fun invoke(fqName: FqName): CompositeExperimentalOptions? {
        // This cast throws ClassCastException unless client is a BuiltInsModule.
        val provider = client as BuiltInsModule
        val stream = provider.finder.findStream(fqName) ?: return null
        val storage = provider.storage
        val module = provider.module
        val factory = CompositeExperimentalOptions.Factory.create(fqName, storage, module, stream, false)
        // The result is initialized with the client's module scope before it is returned; a null
        // from create is returned as null.
        factory?.initialize(client.moduleScope)
        return factory
    }
}
