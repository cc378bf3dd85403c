// Stands in for UnKnownHostError of the Huami (Zepp) OAuth SDK's net package (not served): the exception its
// HTTP requests report; here only the message is kept.
package com.huami.android.oauth.net;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message) {
        super(message);
    }
}
