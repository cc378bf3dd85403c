/*
 * Source of flows: one is built from a resolve request and one takes no input.
 */
package app.sharekey;

public interface ShareKeyDataSource {
    kotlinx.coroutines.flow.Flow createFlow(ShareKeyResolveRequest request);

    kotlinx.coroutines.flow.Flow createDefaultFlow();
}
