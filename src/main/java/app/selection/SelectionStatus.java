package app.selection;

/**
 * Scroll callbacks act on SELECTED and SELECTING. INACTIVE is ignored.
 */
public enum SelectionStatus {
    INACTIVE,   // 未选中
    SELECTED,   // 已选中
    SELECTING   // 选中中
}
