// Stands in for ServerError of the Huami (Zepp) OAuth SDK's net package (not served): thrown when the
// server gave no response body.
package com.huami.android.oauth.net;

public class ServerError extends Exception {
    public ServerError() {
        super();
    }
}
