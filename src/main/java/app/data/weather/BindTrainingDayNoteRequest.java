/*
 * Immutable request that pairs a training day id with a note id. Gson serializes the two fields as
 * "dayId" and "noteId". Equality and hashing compare both values.
 */
package app.data.weather;


import com.google.gson.annotations.SerializedName;

public final class BindTrainingDayNoteRequest {

	@SerializedName("dayId")
	private final long dayId;

	@SerializedName("noteId")
	private final long noteId;

	public BindTrainingDayNoteRequest(long dayId, long noteId) {
		this.dayId = dayId;
		this.noteId = noteId;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof BindTrainingDayNoteRequest)) {
			return false;
		}
		BindTrainingDayNoteRequest bindTrainingDayNoteRequest = (BindTrainingDayNoteRequest) other;
		return this.dayId == bindTrainingDayNoteRequest.dayId && this.noteId == bindTrainingDayNoteRequest.noteId;
	}

	@Override
	public final int hashCode() {
		// For dayId=1 and noteId=2, Long.hashCode gives 1 and 2, so the hash is 31 + 2 = 33.
		// Swapping the two ids gives 64 instead.
		return Long.hashCode(this.noteId) + (Long.hashCode(this.dayId) * 31);
	}

	@Override
	public final String toString() {
		long dayId = this.dayId;
		long noteId = this.noteId;
		return "BindTrainingDayNoteRequest(dayId=" + dayId + ", noteId=" + noteId + ")";
	}
}
