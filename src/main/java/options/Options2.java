/*
 * Holds option values keyed by Option and contributes them to a digest. get falls back to an
 * option's default value when the map holds no entry for it.
 */
package options;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options2 implements Key2 {
    public final CachedHashCodeArrayMap values = new CachedHashCodeArrayMap<>();

    @Override // options.Key2
    public void updateDigest(MessageDigest messageDigest) {
        // Each entry passes its UTF-8 key bytes and its stored value through that option's own
        // updater. The map's index order therefore sets the order in which the digest is updated.
        for (int i = 0; i < this.values.size(); i++) {
            Option option = (Option) this.values.keyAt(i);
            Object valueAt = this.values.valueAt(i);
            Option.Updater2 updater2 = option.updater;
            // The key is encoded once per Option and reused on later digests. Two threads racing
            // here only encode the same bytes twice.
            if (option.cachedKeyBytes == null) {
                option.cachedKeyBytes = option.key.getBytes(Key2.CHARSET);
            }
            updater2.update(option.cachedKeyBytes, valueAt, messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        SimpleArrayMap simpleArrayMap = this.values;
        // This uses containsKey rather than a null check, so an explicitly stored null is returned
        // instead of the default.
        return simpleArrayMap.containsKey(option) ? (T) simpleArrayMap.get(option) : option.value;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj instanceof Options2) {
            return this.values.equals(((Options2) obj).values);
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        return "Options{values=" + this.values + "}";
    }
}
