package type;

/**
 * How a permission request asks: NORMAL through the system's runtime dialog, SPECIAL through the
 * system dialog or, for permissions that only a settings page grants, that page.
 */
public enum RequestMode {
    NORMAL,
    SPECIAL
}
