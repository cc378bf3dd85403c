/*
 * A Retrofit converter factory that also receives a LockedHolder result.
 */
package data.holder;

import retrofit2.Converter;

public abstract class HolderCallback extends Converter.Factory {
    public abstract void onResult(LockedHolder lockedHolder);
}
