package com.dorbevo.sigma.run.view.bubble;

/** BubbleRowsContainer.AutoScrollController 的空实现。 */
public final class BubbleRowsListener implements BubbleRowsContainer.AutoScrollController {}
