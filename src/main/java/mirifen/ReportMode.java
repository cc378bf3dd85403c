/*
 * Lists two report modes, simple and recursive.
 */
package mirifen;

public enum ReportMode {
    simple_mode,

    recursive_mode
}
