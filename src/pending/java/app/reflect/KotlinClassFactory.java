/*
 * Turns a ClassRequest into a ClassBinding by casting it to KotlinClass. The binding is a
 * ResponseHandler that needs no preparation and returns that same KotlinClass as its result. The
 * factory has no state, so the single INSTANCE serves every caller.
 */
package app.reflect;

import app.transport2.RequestFactory;

import app.transport2.ResponseHandler;

import model.KotlinClass;

import app.request.ClassRequest;

public final class KotlinClassFactory implements RequestFactory {
    public static final KotlinClassFactory INSTANCE = new KotlinClassFactory();

    @Override
    public final ClassBinding createRequest(ClassRequest javaElement) {
        // A request that is not a KotlinClass throws ClassCastException here.
        return new ClassBinding((KotlinClass) javaElement);
    }

    public static final class ClassBinding implements ResponseHandler {

        public final KotlinClass kotlinClass;

        public ClassBinding(KotlinClass kotlinClass) {
            this.kotlinClass = kotlinClass;
        }

        @Override
        public final void prepareSource() {
        }

        @Override
        public final KotlinClass getResultSource() {
            return this.kotlinClass;
        }

        @Override
        public final String toString() {
            return ClassBinding.class.getName() + ": " + this.kotlinClass.toString();
        }
    }
}
