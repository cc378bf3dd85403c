/*
 * Finds classes for a ClassFinder request by building the binary name from the request's ClassId
 * and loading it through the stored ClassLoader without initializing it. A class that is not found
 * gives null. findPackage returns a new PackageSource for any name without asking the loader, and
 * prepareFinder does nothing.
 */
package app.reflect;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import model.ClassResult;
import model.PackageSource;

import finder.ClassFinder;

public final class ReflectionClassFinder implements ClassFinder {

    public final ClassLoader classLoader;

    public ReflectionClassFinder(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public final void prepareFinder() {
    }

    @Override
    public final ClassResult findClass(ClassFinder.Request request) {
        ClassId classId = request.classId;
        FqName packageFqName = classId.getPackageFqName();
        // Nested classes are separated by '$' in binary names
        String className = classId.getRelativeClassName().asString().replace('.', '$');
        if (!packageFqName.isRoot()) {
            className = packageFqName.asString() + "." + className;
        }
        Class<?> clazz = null;
        ClassLoader loader = this.classLoader;
        try {
            // Only ClassNotFoundException is caught; errors thrown while linking the class still
            // propagate.
            clazz = Class.forName(className, false, loader);
        } catch (ClassNotFoundException ignored) {
        }
        return clazz != null ? new ClassResult(clazz) : null;
    }

    @Override
    public final PackageSource findPackage(FqName fqName) {
        return new PackageSource(fqName);
    }
}
