/*
 * Two layout modes, NORMAL and VERTICAL, with no extra data.
 */
package layout;

public enum LayoutMode {
    NORMAL,
    VERTICAL
}
