package render

object TimePartFormatter : Function1<TimePart, String> {
    override fun invoke(p: TimePart): String {
        var s = p.name
        when (p.type) {
            // A TEXT part prints its name unchanged.
            TimePartUnit.TEXT -> {}
            else -> {
                // Zero-pad the value to the length of the pattern (at most 20 digits).
                s = if (s.length > 1) {
                    // Example: pattern "HH" with value 5 gives "05". A value with more digits than
                    // the pattern is printed in full.
                    String.format("%0" + minOf(20, s.length) + "d", p.value)
                } else {
                    // A single-letter pattern prints without padding, e.g. 5 stays "5".
                    String.format("%d", p.value)
                }
            }
        }
        return s
    }
}
