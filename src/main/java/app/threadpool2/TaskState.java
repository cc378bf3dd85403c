/*
 * Lifecycle states a managed task moves through, from creation to its end states.
 */
package app.threadpool2;

public enum TaskState
{
    INIT,
    INQUEUE, //排队
    PERIOD_RUNNING, //周期内执行
    RUNNING, //执行
    REJECTED,
    COMPLETE,
    EXCEPTION,
    CANCELED
}
