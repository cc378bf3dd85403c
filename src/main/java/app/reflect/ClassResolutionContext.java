/*
 * Bundles a StorageManager and a ModuleDescriptor into one immutable pair, so code can pass both
 * through class resolution together.
 */
package app.reflect;

import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public final class ClassResolutionContext {
    public final StorageManager storageManager;
    public final ModuleDescriptor module;

    public ClassResolutionContext(StorageManager storageManager, ModuleDescriptor moduleDescriptor) {
        this.storageManager = storageManager;
        this.module = moduleDescriptor;
    }
}
