/*
 * Shared preset named quick-response-rule, built with flag 127<<1, which is 254.
 */
package app.zaldaren;

public final class QuickResponseRule extends ResponseRule {
    public final static QuickResponseRule INSTANCE=new QuickResponseRule();
public QuickResponseRule(){
    super("quick-response-rule",127<<1);
}
}
