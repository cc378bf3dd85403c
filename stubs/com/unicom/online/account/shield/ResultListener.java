// Stands in for the carrier one-tap login SDK's result listener (the SDK is not served).
package com.unicom.online.account.shield;

public interface ResultListener {
    void onResult(String response);
}
