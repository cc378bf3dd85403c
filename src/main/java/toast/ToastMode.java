/*
 * Selects the toast styling, where NORMAL_MODEL follows the app theme.
 */
package toast;

public enum ToastMode {

    DARK_MODEL,
    LIGHT_MODEL,
    NORMAL_MODEL
}
