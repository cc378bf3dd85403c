package render

import kotlin.jvm.internal.Ref

/**
 * Example: a remainder of 3725 with factor 3600 returns 1 and leaves 125. Parts must run from the
 * largest factor down for each count to be correct.
 */
class TimePartValueCalculator(val remainder: Ref.LongRef, val part: TimePart) : Function0<Int> {

    // Takes the whole units of this part out of the remaining amount and keeps only the rest.
    override fun invoke(): Int {
        val count = (remainder.element / part.type.factor).toInt()
        val timePart = part
        val rest = remainder
        // With a factor of 1 or less, the remainder is kept whole.
        if (timePart.type.factor > 1) {
            rest.element %= timePart.type.factor
        }
        return count
    }
}
