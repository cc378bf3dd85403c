/*
 * Three outcome states for a prefetch task: waiting, completed or failed.
 */
package app.rn.prefetch;

public enum TaskStatus {
    PENDING, SUCCESS, ERROR
}
