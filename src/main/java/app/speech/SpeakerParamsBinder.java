/*
 * Setup step that adds a speaker's code and display name to an event builder, plus a note id when
 * asked, and returns the same builder.
 */
package app.speech;

import broadcast.rule.Speaker;
import kotlin.NoWhenBranchMatchedException;
import app.tracking.TrackEvent2;
import kotlin.jvm.functions.Function1;

public final class SpeakerParamsBinder implements Function1 {

    public final boolean hasNoteId;
    public final String noteId;
    public final Speaker speaker;

    public SpeakerParamsBinder(Speaker speaker, boolean hasNoteId, String noteId) {
        this.speaker = speaker;
        this.hasNoteId = hasNoteId;
        this.noteId = noteId;
    }

    @Override
    public final Object invoke(Object obj) {
        TrackEvent2.EventBuilder eventBuilder = (TrackEvent2.EventBuilder)obj;
        eventBuilder.putString("speaker", this.speaker.getSpeaker());
        CharSequence charSequence;
        // Only FEMALE_GENTLE and MALE_CALM have a fixed display-name literal. Any other constant
        // throws NoWhenBranchMatchedException after the speaker code has already been put.
        switch (this.speaker) {
            default: {
                throw new NoWhenBranchMatchedException();
            }
            case FEMALE_GENTLE: {
                charSequence = "\u6e29\u548c\u5973\u58f0";
                break;
            }
            case MALE_CALM: {
                charSequence = "\u6c89\u7a33\u7537\u58f0";
            }
        }
        eventBuilder.putString("speaker_name", (String)charSequence);
        // The note id is written only when hasNoteId is set, and a null note id is stored as an
        // empty string.
        if (this.hasNoteId) {
            String noteId = this.noteId;
            eventBuilder.putString("note_id", noteId == null ? "" : noteId);
        }
        return eventBuilder;
    }
}
