package data.holder;

import retrofit2.f_2;

public abstract class HolderCallback extends f_2.a_2 {
    /**
     * Implementations must check the holder's kind before casting its fields.
     */
    public abstract void onResult(LockedHolder lockedHolder);
}
