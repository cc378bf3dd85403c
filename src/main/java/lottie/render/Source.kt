/*
 * Names one of five content origins, each a data class whose toString prints its field; the byte
 * variant prints array contents, yet its generated equals still compares the arrays by reference.
 */
package lottie.render

sealed class Source {
    data class AssetSource(val assetPath: String) : Source() {
        override fun toString(): String = "Asset(assetPath=$assetPath)"
    }

    data class DataSource2(val data: ByteArray) : Source() {
        override fun toString(): String = "Data(data=${data.contentToString()})"
    }

    data class JsonSource(val jsonString: String? = null) : Source() {
        override fun toString(): String = "Json(jsonString=$jsonString)"
    }

    data class ResSource(val resourceId: Int = 0) : Source() {
        override fun toString(): String = "Res(resourceId=$resourceId)"
    }

    data class UrlSource(val urlString: String) : Source() {
        override fun toString(): String = "Url(urlString=$urlString)"
    }
}
