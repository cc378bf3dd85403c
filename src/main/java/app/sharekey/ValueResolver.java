package app.sharekey;

import java.util.Iterator;
import java.util.List;

public final class ValueResolver {

    /**
     * Prefers imageUrl and falls back to the first usable entry of imageUrls. A null list counts
     * as empty. Returns null if none qualifies.
     */
    public static String resolveImageUrl(ShareKeyPopup popup) {
        String normalizeValue = normalizeValue(popup.getImageUrl());
        String str = normalizeValue;
        if (normalizeValue != null) {
            return normalizeValue;
        }
        List imageUrls = popup.getImageUrls();
        if (imageUrls == null) {
            imageUrls = kotlin.collections.CollectionsKt.emptyList();
        }
        Iterator it = ((Iterable<String>) imageUrls).iterator();
        String str2 = str;
        String str3 = str2;
        while (it.hasNext()) {
            str3 = normalizeValue((String) it.next());
            str2 = str3;
            if (str2 != null) {
                return str2;
            }
        }
        return str2;
    }

    /**
     * Returns null for null input or an empty H0 result. Callers then test one value for both
     * absent and empty.
     */
    public static String normalizeValue(String value) {
        CharSequence trimmed;
        String obj;
        return (value == null || (trimmed = kotlin.text.StringsKt.trim(value)) == null || (obj = trimmed.toString()) == null || !(obj.length() > 0)) ? null : obj;
    }
}
