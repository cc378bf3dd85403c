package devicelevel

/**
 * A device's performance tier, lowest first; value orders them (LOW 1 .. BEST 4).
 */
enum class DeviceLevel(val value: Int) {
    LOW(1),
    MIDDLE(2),
    HIGH(3),
    BEST(4)
}
