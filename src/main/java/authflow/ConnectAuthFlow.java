package authflow;

import feature.connect.ConnectAuthProvider;

/* The connect screens' authorization flow over the provider that holds the connect auth API. */
public final class ConnectAuthFlow {
    public final ConnectAuthProvider provider;

    public ConnectAuthFlow(ConnectAuthProvider provider) {
        this.provider = provider;
    }
}
