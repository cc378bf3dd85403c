/*
 * Names a typed option with a default value and an updater that writes the option's key bytes and
 * a value into a digest. Identity rests only on the key string, so options with equal keys are
 * equal whatever their value or updater. Options2 fills cachedKeyBytes lazily.
 */
package options;

import android.text.TextUtils;

import androidx.camera.core.StringConcatOutlines;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Writes nothing, so options built through of() do not affect the digest.
     */
    public static final Updater2<Object> DEFAULT_UPDATER = new Updater2<Object>() {
        @Override // options.Option.Updater2
        public void update(byte[] bArr, Object obj, MessageDigest messageDigest) {
        }
    };
    /**
     * Set on first digest by Options2. Because it is volatile, other threads see the encoded bytes
     * once they are stored.
     */
    public volatile byte[] cachedKeyBytes;
    public final String key;
    public final T value;
    public final Updater2<T> updater;

    public interface Updater2<T> {
        void update(byte[] bArr, T t, MessageDigest messageDigest);
    }

    public Option(String str, T t, Updater2<T> updater2) {
        // Rejects both null and the empty key, since equals and hashCode dereference the key.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = str;
        this.value = t;
        this.updater = updater2;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override // java.lang.Object
    public String toString() {
        return StringConcatOutlines.concat(new StringBuilder("Option{key='"), this.key, "'}");
    }

    /**
     * The argument order is unusual: the default value comes first, then the key.
     */
    public static Option of(Object object, String str) {
        return new Option<>(str, object, DEFAULT_UPDATER);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.key.hashCode();
    }
}
