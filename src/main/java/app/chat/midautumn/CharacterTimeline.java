/*
 * Holds per-character fade-in timing for a text reveal. Each CharacterSpan records a character
 * range, the moment it appeared and its fade duration, and progressAt maps a clock value to eased
 * progress. isRevealing asks every span for its progress at one timestamp, so a caller can keep
 * redrawing while it returns true. Only characters is read here; it starts as an empty list, for
 * which isRevealing returns false.
 */
package app.chat.midautumn;

import kotlin.collections.EmptyList;

import java.util.List;

/**
 * 逐字淡入的时间线。
 */
public final class CharacterTimeline {
    public String text = "";
    public Long startTime = null;
    public float charsPerSecond = 20f;
    public List<CharacterSpan> characters = (List) EmptyList.INSTANCE;

    public static final class CharacterSpan {
        public final int start;
        public final int end;
        public final long appearedAt;
        public final long durationMs;

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof CharacterSpan)) {
                return false;
            } else if (this.start != ((CharacterSpan) other).start) {
                return false;
            } else if (this.end != ((CharacterSpan) other).end) {
                return false;
            } else if (this.appearedAt != ((CharacterSpan) other).appearedAt) {
                return false;
            } else {
                return this.durationMs == ((CharacterSpan) other).durationMs;
            }
        }

        /**
         * Combines the four fields with the usual 31 multiplier, so spans that are equal under
         * equals get the same hash.
         */
        public int hashCode() {
            int result = start;
            result = 31 * result + end;
            result = 31 * result + Long.hashCode(appearedAt);
            result = 31 * result + Long.hashCode(durationMs);
            return result;
        }

        public String toString() {
            return "Character(start=" + this.start + ", end=" + this.end + ", appearedAt=" + this.appearedAt + ", durationMs=" + this.durationMs + ")";
        }

        public CharacterSpan(int start, int end, long appearedAt, long durationMs) {
            this.start = start;
            this.end = end;
            this.appearedAt = appearedAt;
            this.durationMs = durationMs;
        }

        /**
         * 计算该字符在 currentTime 时的进度 0..1（平方缓动）。
         */
        public float progressAt(long currentTime) {
            long elapsed = currentTime - this.appearedAt;
            // Before appearedAt the elapsed time is negative and clamps to 0. For example,
            // appearedAt 1000, durationMs 200 and currentTime 1100 give raw 0.5 and progress 0.25.
            float raw = kotlin.ranges.RangesKt.coerceIn(((float) elapsed) / (float) durationMs, 0f, 1f);
            return raw * raw;
        }
    }

    /** 是否仍有字符未完成淡入。 */
    public boolean isRevealing(long currentTime) {
        // anyMatch stops at the first unfinished span, and an empty list yields false.
        return this.characters.stream()
                .anyMatch((span) -> span.progressAt(currentTime) < 1f);
    }
}
