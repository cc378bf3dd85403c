/*
 * Immutable set of four millisecond delays for pacing the chat presentation: avatar to thinking,
 * minimum thinking display, thinking to content, and avatar to content. Both constructors set the
 * same fixed values, so every instance equals every other.
 */
package aichat;

public final class ChatPresentationTiming {
    public final long avatarToThinkingMs;
    public final long avatarToContentMs;
    public final long thinkingMinDisplayMs;
    public final long thinkingToContentMs;

    public ChatPresentationTiming() {
        // The int argument is ignored. It only routes to the constructor that assigns the fixed
        // values.
        this(0);
    }

    public final int hashCode() {
        // Folds the four fields with factor 31 in the order avatarToThinking, thinkingMinDisplay,
        // thinkingToContent, avatarToContent, which keeps it consistent with equals comparing all
        // four.
        return Long.hashCode(this.avatarToContentMs) + (Long.hashCode(this.thinkingToContentMs) + (Long.hashCode(this.thinkingMinDisplayMs) + Long.hashCode(this.avatarToThinkingMs) * 31) * 31) * 31;
    }

    public final String toString() {
        long j = this.avatarToThinkingMs;
        long j2 = this.thinkingMinDisplayMs;
        long j3 = this.thinkingToContentMs;
        long j4 = this.avatarToContentMs;
        StringBuilder sb = new StringBuilder("ChatPresentationTiming(avatarToThinkingMs=");
        sb.append(j);
        sb.append(", thinkingMinDisplayMs=");
        sb.append(j2);
        sb.append(", thinkingToContentMs=");
        sb.append(j3);
        sb.append(", avatarToContentMs=");
        sb.append(j4);
        sb.append(")");
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatPresentationTiming)) {
            return false;
        }
        ChatPresentationTiming chatPresentationTiming = (ChatPresentationTiming) obj;
        return this.avatarToThinkingMs == chatPresentationTiming.avatarToThinkingMs && this.thinkingMinDisplayMs == chatPresentationTiming.thinkingMinDisplayMs && this.thinkingToContentMs == chatPresentationTiming.thinkingToContentMs && this.avatarToContentMs == chatPresentationTiming.avatarToContentMs;
    }

    public ChatPresentationTiming(int i) {
        // The values are fixed whatever i is: 500, 2000, 500 and 500 ms. Thinking therefore stays
        // up at least four times as long as each 500 ms transition.
        this.avatarToThinkingMs = 500L;
        this.thinkingMinDisplayMs = 2000L;
        this.thinkingToContentMs = 500L;
        this.avatarToContentMs = 500L;
    }
}
