/*
 * Filename filter with two modes set by kind. Kind 0 accepts only names that are exactly "policy"
 * plus one digit, so "policy3" passes but "policy12" fails. Any other kind accepts names ending in
 * the Sentry envelope file suffix.
 */
package dratavan;

import io.sentry.cache.EnvelopeCache;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public final class CacheFileFilter implements FilenameFilter {
    public final int kind;

    public CacheFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        switch (this.kind) {
            case 0:
                return Pattern.matches("policy[0-9]", name);
            default:
                return name.endsWith(EnvelopeCache.SUFFIX_ENVELOPE_FILE);
        }
    }
}
