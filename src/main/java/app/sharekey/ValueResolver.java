/*
 * Chooses a usable image URL for a popup by trimming each candidate and treating blank ones as
 * absent.
 */
package app.sharekey;

import java.util.Iterator;
import java.util.List;

public final class ValueResolver {

    public static String resolveImageUrl(ShareKeyPopup popup) {
        // A non-blank single imageUrl wins; otherwise the list is scanned in order and its first
        // non-blank entry is returned, trimmed.
        String normalizedImageUrl = normalizeValue(popup.getImageUrl());
        String imageUrl = normalizedImageUrl;
        if (normalizedImageUrl != null) {
            return normalizedImageUrl;
        }
        List imageUrls = popup.getImageUrls();
        if (imageUrls == null) {
            imageUrls = kotlin.collections.CollectionsKt.emptyList();
        }
        Iterator it = ((Iterable<String>) imageUrls).iterator();
        String resolved = imageUrl;
        String normalized = resolved;
        while (it.hasNext()) {
            normalized = normalizeValue((String) it.next());
            resolved = normalized;
            if (resolved != null) {
                return resolved;
            }
        }
        // With no list, an empty list or only blank entries, the result is null, because the last
        // normalized value was null.
        return resolved;
    }

    public static String normalizeValue(String value) {
        CharSequence trimmed;
        String trimmedText;
        // For "  x  " the result is x; null, empty or whitespace-only input gives null.
        return (value == null || (trimmed = kotlin.text.StringsKt.trim(value)) == null || (trimmedText = trimmed.toString()) == null || !(trimmedText.length() > 0)) ? null : trimmedText;
    }
}
