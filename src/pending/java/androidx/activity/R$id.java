/*
 * Holds two view resource ID constants.
 */
package androidx.activity;

public final class R$id {
    public static final int report_drawn;
    public static final int view_tree_on_back_pressed_dispatcher_owner;

    static {
        report_drawn = 2131363562;
        view_tree_on_back_pressed_dispatcher_owner = 2131364472;
    }
}
