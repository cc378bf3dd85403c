package map.model

/** A touch on the map at view coordinates (x, y), by its action; Other for any other action. */
sealed class XYMapTouchEvent {
    data class Down(val x: Float, val y: Float) : XYMapTouchEvent()

    data class Up(val x: Float = 0f, val y: Float = 0f) : XYMapTouchEvent()

    data class Move(val x: Float, val y: Float) : XYMapTouchEvent()

    data class Cancel(val x: Float, val y: Float) : XYMapTouchEvent()

    class Other : XYMapTouchEvent()
}
