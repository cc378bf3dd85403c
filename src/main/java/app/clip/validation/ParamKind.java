/*
 * Holds one boolean set by each subclass: FlaggedKind passes true, and MemberKind and Unflagged
 * pass false. Only FlaggedKind and MemberKind offer shared instances; Unflagged is created with
 * new.
 */
package app.clip.validation;

public abstract class ParamKind {
   public final boolean enabled;

   public ParamKind(boolean enabled) {
      this.enabled = enabled;
   }

   public static final class FlaggedKind extends ParamKind {
      public static final FlaggedKind INSTANCE = new FlaggedKind();

      public FlaggedKind() {
         super(true);
      }
   }

   public static final class MemberKind extends ParamKind {
      public static final MemberKind INSTANCE = new MemberKind();

      public MemberKind() {
         super(false);
      }
   }

   public static final class Unflagged extends ParamKind {
      public Unflagged() {
         super(false);
      }
   }
}
