/*
 * Avatar poses, each pairing a face value with an emoji value that DeferredAction writes to Rive
 * number inputs.
 */
package app.ui.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AvatarState {
   IdleThinking(2.0F, 2.0F),
   NormalNone(3.0F, 0.0F),
   NormalHappy(3.0F, 6.0F),
   LoadingThinking(5.0F, 2.0F);

   private static final EnumEntries<AvatarState> ENTRIES = EnumEntriesKt.enumEntries(values());
   private final float emoji;
   private final float face;

   public static EnumEntries<AvatarState> getEntries() {
      return ENTRIES;
   }

   /**
    * Arguments come face first, then emoji, so NormalHappy has face 3 and emoji 6.
    */
   private AvatarState(float face, float emoji) {
      this.face = face;
      this.emoji = emoji;
   }

   public final float getEmoji() {
      return this.emoji;
   }

   public final float getFace() {
      return this.face;
   }
}
