package reflect.model;

import functions.ChipPalette;

public interface ExternalSettlementWaiter<R> extends KCallable<R>, ChipPalette<R> {
    boolean isExternal();

    boolean isOperator();

    boolean isInfix();

    boolean isInline();

    @Override
    boolean isSuspend();
}
