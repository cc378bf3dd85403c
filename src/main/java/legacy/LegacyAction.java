/*
 * Deprecated single-method interface whose perform takes no arguments and returns nothing.
 */
package legacy;

@Deprecated
public interface LegacyAction {
    void perform();
}
