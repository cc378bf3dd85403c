/*
 * Lists the three modes of the SNS login screen; BIND_PHONE and CHANGE_PHONE relabel its login
 * button.
 */
package app.dispatch5;

public enum LoginPageMode {

    LOGIN,
    BIND_PHONE,
    CHANGE_PHONE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<LoginPageMode> getEntries() {
        return $ENTRIES;
    }
}
