/*
 * Wraps a built Retrofit and creates API service proxies from interface classes, checking each one
 * before delegating to Retrofit.create.
 */
package httpclient;

import java.util.ArrayDeque;
import java.util.Collections;

import retrofit2.Retrofit;

public final class ServiceCreator {
    public final Retrofit retrofit;

    public ServiceCreator(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * Walks breadth-first over cls and all of its superinterfaces and rejects any that is generic.
     * If Api extends Base<T>, the error reads "Type parameters are unsupported on Base which is an
     * interface of Api". An interface reached by several paths is checked again.
     */
    public final <T> T create(final Class<T> cls) {
        Retrofit retrofit = this.retrofit;
        // Throws NullPointerException when retrofit is null.
        retrofit.getClass();
        if (cls.isInterface()) {
            ArrayDeque arrayDeque = new ArrayDeque(1);
            arrayDeque.add(cls);
            while (!arrayDeque.isEmpty()) {
                Class candidate = (Class) arrayDeque.removeFirst();
                if (candidate.getTypeParameters().length != 0) {
                    StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                    sb.append(candidate.getName());
                    if (candidate != cls) {
                        sb.append(" which is an interface of ");
                        sb.append(cls.getName());
                    }
                    throw new IllegalArgumentException(sb.toString());
                }
                Collections.addAll(arrayDeque, candidate.getInterfaces());
            }
            return retrofit.create(cls);
        }
        // Classes and other types that are not interfaces are rejected before any walk.
        throw new IllegalArgumentException("API declarations must be interfaces.");
    }
}
