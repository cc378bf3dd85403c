// Stands in for react-native-image-picker's ImagePickerModuleImpl (com.imagepicker), which no Maven registry serves.
package com.imagepicker;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

/** The picker's state between the launch and its result: the JS callback and the launch options. */
public final class ImagePickerModuleImpl {
    public final ReactApplicationContext reactContext;
    public Callback callback;
    public Options options;

    public ImagePickerModuleImpl(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }
}
