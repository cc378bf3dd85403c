package app.dispatch5;

/**
 * BIND_PHONE and CHANGE_PHONE relabel the SNS login button as verify-and-bind.
 */
public enum LoginPageMode {

    LOGIN,
    BIND_PHONE,
    CHANGE_PHONE;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<LoginPageMode> getEntries() {
        return $ENTRIES;
    }
}
