// Stand-in for Alibaba BindingX's WeakRunnable (BindingX is not served): a posted runnable held weakly,
// so a queued post does not keep its target alive; it does nothing once the target is collected.
package com.alibaba.android.bindingx.core;

import java.lang.ref.WeakReference;

public final class WeakRunnable implements Runnable {
    private final WeakReference<Runnable> target;

    public WeakRunnable(Runnable runnable) {
        this.target = new WeakReference<>(runnable);
    }

    @Override
    public void run() {
        Runnable runnable = target.get();
        if (runnable != null) {
            runnable.run();
        }
    }
}
