/*
 * The three outcomes an operation can report: success, failure or ignored.
 */
package app.webresource;

public enum ResultCode {
    SUCCESS,
    FAIL,
    IGNORE
}
