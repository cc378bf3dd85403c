/*
 * Finds classes through a given ClassLoader for signature-based lookup. It turns a ClassId or a
 * JavaClass into a class name, loads that class without initializing it, and wraps it as a
 * ReflectiveClass in a Found result. A lookup gives null when the class is not found, when a
 * JavaClass has no FqName, or when the ReflectiveClass factory returns null. Resources are served
 * only for names under the prefix checked in findResource, read from the loader at the path
 * BuiltInsPaths builds.
 */
package app.reflect;

import builtins.BuiltInsPaths;

import names.ClassId;
import names.FqName;

import java.io.InputStream;

import elements.JavaClass;

import signature.SignatureClassFinder;

public final class ClassLoaderClassFinder implements SignatureClassFinder {

    public final ClassLoader classLoader;

    public ClassLoaderClassFinder(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public final SignatureClassFinder.Result.Found findClass(ClassId classId) {
        SignatureClassFinder.Result.Found found = null;
        Class<?> cls;
        // Nested classes are separated by '$' in binary names
        String className = classId.getRelativeClassName().asString().replace('.', '$');
        // For example, package a.b with relative name Outer.Inner gives "a.b.Outer$Inner". The
        // root package gives just "Outer$Inner".
        if (!classId.getPackageFqName().isRoot()) {
            className = classId.getPackageFqName() + "." + className;
        }
        ClassLoader classLoader = this.classLoader;
        try {
            // Passing false keeps static initializers from running during a lookup.
            cls = Class.forName(className, false, classLoader);
        } catch (ClassNotFoundException ignored) {
            cls = null;
        }
        if (cls != null) {
            ReflectiveClass reflectiveClass = ReflectiveClass.ClassFactory.create(cls);
            if (reflectiveClass != null) {
                found = new SignatureClassFinder.Result.Found(reflectiveClass);
            }
        }
        return found;
    }

    @Override
    public final SignatureClassFinder.Result.Found findClass(JavaClass javaClass) {
        Class<?> cls;
        FqName fqName = javaClass.getFqName();
        SignatureClassFinder.Result.Found found = null;
        if (fqName != null) {
            // Unlike the ClassId overload, the dotted name is passed on unchanged, with no '$'
            // replacement.
            String className = fqName.asString();
            ClassLoader classLoader = this.classLoader;
            try {
                cls = Class.forName(className, false, classLoader);
            } catch (ClassNotFoundException ignored) {
                cls = null;
            }
            if (cls != null) {
                ReflectiveClass reflectiveClass = ReflectiveClass.ClassFactory.create(cls);
                if (reflectiveClass != null) {
                    found = new SignatureClassFinder.Result.Found(reflectiveClass);
                }
            }
        }
        return found;
    }

    @Override
    public final InputStream findResource(FqName fqName) {
        // Only the built-ins package has its data stored as class loader resources
        if (!fqName.startsWith(kotlin.reflect.jvm.internal.impl.builtins.c_2.e_3)) {
            return null;
        }
        // This can still return null when the loader has no resource at that path.
        return this.classLoader.getResourceAsStream(BuiltInsPaths.filePathFor(fqName));
    }
}
