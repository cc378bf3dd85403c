// Stands in for the React Native fork's com.facebook.react.infra.UISequenceData (not served):
// one recorded UI operation of a server-side render, its method name and arguments.
package com.facebook.react.infra;

import java.util.List;

public class UISequenceData {
    public String method;
    public List<Object> args;
}
