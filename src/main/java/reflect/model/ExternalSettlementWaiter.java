/*
 * A callable with function modifier flags, namely external, operator, infix and inline; property
 * getters use this type.
 */
package reflect.model;

import kotlin.Function;

public interface ExternalSettlementWaiter<R> extends KCallable<R>, Function<R> {
    boolean isExternal();

    boolean isOperator();

    boolean isInfix();

    boolean isInline();

    @Override
    boolean isSuspend();
}
