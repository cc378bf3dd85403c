/*
 * Holds either raw bytes or a JSON string; the binary toString prints byte values rather than the
 * array reference.
 */
package lottie.render

sealed class Payload {
    data class BinaryPayload(val data: ByteArray) : Payload() {
        override fun toString(): String = "Binary(data=${data.contentToString()})"
    }

    data class JsonPayload(val jsonString: String) : Payload() {
        override fun toString(): String = "Json(jsonString=$jsonString)"
    }
}
