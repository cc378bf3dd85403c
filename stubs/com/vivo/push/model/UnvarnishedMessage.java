// Stand-in for the vivo push SDK's UnvarnishedMessage (com.vivo.push.model), which no registry
// serves: a pass-through message and its content.
package com.vivo.push.model;

import java.io.Serializable;

public class UnvarnishedMessage implements Serializable {
    private String message;

    public UnvarnishedMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
