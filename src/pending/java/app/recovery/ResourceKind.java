package app.recovery;

// 恢复期间使用的资源类型。
public enum ResourceKind {
    /**
     * Adding new kinds at the end keeps existing ordinal values unchanged.
     */
    FOREGROUND_SERVICE,
    WAKE_LOCK,
    AUDIO;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<ResourceKind> getEntries() {
        return $ENTRIES;
    }
}
