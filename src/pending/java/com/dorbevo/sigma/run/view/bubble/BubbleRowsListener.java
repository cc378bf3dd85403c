package com.dorbevo.sigma.run.view.bubble;

/** BubbleRowsContainer.Listener 的空实现。 */
public final class BubbleRowsListener implements BubbleRowsContainer.Listener {}
