package geo

/**
 * A coordinate read from the server, or null when it carries no position: not a finite number,
 * or exactly 0.0 (the value sent for a missing fix). Callers fall back to their own value on null.
 */
fun Double.normalized(): Double? = takeIf { it.isFinite() && it != 0.0 }
