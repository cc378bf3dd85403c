// Stand-in for the config SDK's native library (libxy_configcenter, which the host can't load): a Robolectric shadow
// of ConfigNativeApiWrapper's native start. The library only lets native code read config through the wrapper's Java
// getters, and no native code runs here, so starting it does nothing. Listed in src/test/resources/robolectric.properties.
package com.lorvodex.configcenter.nativeapi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ConfigNativeApiWrapper.class)
public class ShadowConfigNativeApiWrapper {
    @Implementation
    protected void initNative() {
    }
}
