// Stand-in for the vivo push SDK's UnvarnishedMessage (com.vivo.push.model), which no registry
// serves: a pass-through (transmission) message and its content.
package com.vivo.push.model;

public class UnvarnishedMessage {
    private final String message;

    public UnvarnishedMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
