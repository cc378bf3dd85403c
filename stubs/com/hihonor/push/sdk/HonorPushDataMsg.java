// Stand-in for the Honor push SDK's HonorPushDataMsg (com.hihonor.push.sdk), which no registry
// serves: a data message delivered to the app's HonorMessageService.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private final String data;

    public HonorPushDataMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
