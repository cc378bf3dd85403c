package app.version

abstract class Version(vararg val parts: Int) {

    /** The first part of the version, or -1 if absent.  */
    val major: Int = parts.getOrNull(0) ?: -1

    /** The second part of the version, or -1 if absent.  */
    val minor: Int = parts.getOrNull(1) ?: -1

    /** The third part of the version, or -1 if absent.  */
    val patch: Int = parts.getOrNull(2) ?: -1

    /** The parts after the third, or an empty list if none.  */
    val extras: List<Int> = if (parts.size > 3) parts.asList().subList(3, parts.size).toList() else emptyList()

    final override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extras.hashCode()
        return result
    }

    final override fun equals(other: Any?): Boolean {
        return other != null && javaClass == other.javaClass &&
                major == (other as Version).major && minor == other.minor &&
                patch == other.patch && extras == other.extras
    }

    final override fun toString(): String {
        return parts
            .takeWhile { it != -1 }
            .takeIf(List<Int>::isNotEmpty)
            ?.joinToString(".")
            ?: "unknown"
    }
}
