/*
 * Maps a destination type and an id string to a typed destination, or to null when either part is
 * unusable.
 */
package app.sharekey;

public final class ShareKeyLinkParser {

    public static ShareKeyDestination parse(String type, String targetId) {
        if (targetId == null) {
            return null;
        }
        // The id is trimmed first, so "  abc " becomes abc and an id made only of spaces gives
        // null.
        String trimmed = kotlin.text.StringsKt.trim(targetId).toString();
        if (trimmed == null) {
            return null;
        }
        if (!(trimmed.length() > 0)) {
            return null;
        }
        if (type == null) {
            return null;
        }
        // The hash comparisons only narrow the choice and equals confirms the exact text. Only
        // sport_note, deeplink and jalvenor_detail are accepted; any other type, including one
        // that differs only in case, gives null.
        int hashCode = type.hashCode();
        if (hashCode != -8926755) {
            if (hashCode != 629233382) {
                if (hashCode == 1173503815 && type.equals("jalvenor_detail")) {
                    return new ShareKeyDestination.JalveNorDetailDestination(trimmed);
                }
            } else if (type.equals("deeplink")) {
                return new ShareKeyDestination.DeepLinkDestination(trimmed);
            }
        } else if (type.equals("sport_note")) {
            return new ShareKeyDestination.SportNoteDestination(trimmed);
        }
        return null;
    }
}
