package httpclient;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;

import retrofit2.a0_2;
import retrofit2.v_2;
import retrofit2.z;

public final class ServiceCreator {
    public final a0_2 retrofit;

    public ServiceCreator(a0_2 retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * cls and every interface it extends must be non-generic interfaces, otherwise an
     * IllegalArgumentException is thrown.
     */
    public final <T> T create(final Class<T> cls) {
        a0_2 retrofit = this.retrofit;
        retrofit.getClass();
        if (cls.isInterface()) {
            // Breadth-first walk over cls and all its super-interfaces. A super-interface reached
            // twice is simply checked twice.
            ArrayDeque arrayDeque = new ArrayDeque(1);
            arrayDeque.add(cls);
            while (!arrayDeque.isEmpty()) {
                Class candidate = (Class) arrayDeque.removeFirst();
                if (candidate.getTypeParameters().length != 0) {
                    StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                    sb.append(candidate.getName());
                    // The root interface is named only when the generic one is inherited, for
                    // example "...unsupported on Base which is an interface of Api".
                    if (candidate != cls) {
                        sb.append(" which is an interface of ");
                        sb.append(cls.getName());
                    }
                    throw new IllegalArgumentException(sb.toString());
                }
                Collections.addAll(arrayDeque, candidate.getInterfaces());
            }
            // Only when retrofit.g is set, each declared method is passed to retrofit.b here.
            // Static methods are skipped, and default methods are also skipped when platform.a is
            // set.
            if (retrofit.g) {
                v_2 platform = v_2.c;
                for (Method method : cls.getDeclaredMethods()) {
                    if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                        retrofit.b(method);
                    }
                }
            }
            return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new z(retrofit, cls));
        }
        throw new IllegalArgumentException("API declarations must be interfaces.");
    }
}
