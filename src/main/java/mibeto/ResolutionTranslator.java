/*
 * Identity translator: both directions return the input, so 12.5 native units are 12.5 web units
 * and back.
 */
package mibeto;

import com.alibaba.android.bindingx.core.PlatformManager;

public final class ResolutionTranslator implements PlatformManager.IDeviceResolutionTranslator {
    @Override
    public final double nativeToWeb(double x, Object... options) {
        return x;

    }

    @Override
    public final double webToNative(double x, Object... options) {
        return x;

    }
}
