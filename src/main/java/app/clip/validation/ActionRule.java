/*
 * Interface for a no-argument action, with a shared NoOpAction instance whose perform does
 * nothing.
 */
package app.clip.validation;

public interface ActionRule {

   public void perform();

   public static final class NoOpAction implements ActionRule {
      public static final NoOpAction INSTANCE = new NoOpAction();

      @Override
      public final void perform() {
      }
   }
}
