package note;

import kotlin.text.StringsKt;

/**
 * Reads a note id as its number. Note ids are numeric text (ChatViewModel.bindSportNote reads them
 * the same way); a null or non-numeric id gives null.
 */
public final class NoteIdParser {

    private NoteIdParser() {
    }

    public static Long parse(String noteId) {
        return noteId == null ? null : StringsKt.toLongOrNull(noteId);
    }
}
