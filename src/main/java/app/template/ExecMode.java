/*
 * Three execution modes; TemplateSpec sets NONE in its constructor.
 */
package app.template;

public enum ExecMode {
    NONE,
    ASYNC,
    SYNC
}
