package hash

/**
 * 32-bit MurmurHash3 (x86 variant) with a [seed]. The steps are public so that callers can feed
 * words they encode themselves: [mixKey] each 4-byte little-endian word, fold it in with
 * [mixHash], and close with [finish] over the total byte count.
 */
class HashEngine(val seed: Int) {

    /** Hashes the first [length] bytes of [bytes]. */
    fun hashBytes(bytes: ByteArray, length: Int): HashResult {
        var h1 = seed
        var i = 0
        while (i + 4 <= length) {
            val word = (bytes[i].toInt() and 0xff) or
                ((bytes[i + 1].toInt() and 0xff) shl 8) or
                ((bytes[i + 2].toInt() and 0xff) shl 16) or
                ((bytes[i + 3].toInt() and 0xff) shl 24)
            h1 = mixHash(h1, mixKey(word))
            i += 4
        }
        var tail = 0
        var shift = 0
        while (i < length) {
            tail = tail or ((bytes[i].toInt() and 0xff) shl shift)
            shift += 8
            i++
        }
        return finish(h1 xor mixKey(tail), length)
    }

    companion object {
        private const val C1 = -0x3361d2af // 0xcc9e2d51
        private const val C2 = 0x1b873593

        fun mixKey(key: Int): Int {
            var k1 = key * C1
            k1 = Integer.rotateLeft(k1, 15)
            return k1 * C2
        }

        fun mixHash(hash: Int, key: Int): Int {
            var h1 = hash xor key
            h1 = Integer.rotateLeft(h1, 13)
            return h1 * 5 + -0x19ab949c // 0xe6546b64
        }

        /** Final avalanche over the hash and the total byte count. */
        fun finish(hash: Int, length: Int): HashResult {
            var h1 = hash xor length
            h1 = h1 xor (h1 ushr 16)
            h1 *= -0x7a143595 // 0x85ebca6b
            h1 = h1 xor (h1 ushr 13)
            h1 *= -0x3d4d51cb // 0xc2b2ae35
            h1 = h1 xor (h1 ushr 16)
            return HashResult.IntResult(h1)
        }

        /** The four UTF-8 bytes of a supplementary [codePoint], first byte lowest. */
        fun encodeCodePoint(codePoint: Int): Long {
            return ((0xf0 or (codePoint ushr 18)) and 0xff).toLong() or
                ((0x80 or (0x3f and (codePoint ushr 12))).toLong() shl 8) or
                ((0x80 or (0x3f and (codePoint ushr 6))).toLong() shl 16) or
                ((0x80 or (0x3f and codePoint)).toLong() shl 24)
        }
    }
}
