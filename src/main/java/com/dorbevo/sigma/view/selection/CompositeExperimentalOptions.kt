package com.dorbevo.sigma.view.selection

import app.selection.SelectionTarget

/**
 * 跨多个 TextView 的文本选区：[anchor] 为开始拖选的位置，[start]/[end] 为排好序的两端；
 * [pending] 为 true 时选区刚建立、尚未确认。
 */
class CompositeExperimentalOptions(
    var anchor: Position,
    var start: Position,
    var end: Position,
    var pending: Boolean,
) {
    /**
     * 选区中的一个字符位置：所在的 [target] 与该字符在本布局坐标系里的 [bounds]。
     * 先按 target 在布局中的顺序、再按字符下标排序。
     */
    data class Position(
        val target: SelectionTarget,
        val bounds: CharBounds,
    ) : Comparable<Position> {
        override fun compareTo(other: Position): Int =
            compareValuesBy(this, other, { it.target.index }, { it.bounds.index })

        /** 字符所在行 [line]、下标 [index]、字符数 [length]，以及它在本布局坐标系里的位置与大小 */
        data class CharBounds(
            val line: Int,
            val index: Int,
            val length: Int,
            val left: Float,
            val top: Float,
            val width: Float,
            val height: Float,
        )
    }
}
