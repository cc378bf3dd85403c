package app.post2

import com.google.gson.annotations.SerializedName

/**
 * 发布的时候，选择的图片
 *
 * @param idx 图片在发布数据中的角标
 * @param localUri 图片本地地址
 * @param remoteUri 图片云端地址，云端返回的fileKey
 * @param picUrl 图片地址
 */
data class PostImageModel(
    @SerializedName("index") val idx: Int,
    @SerializedName("type") val type: Int,
    @SerializedName("localUri") val localUri: String? = null,
    @SerializedName("fileKey") val remoteUri: String? = null,
    @SerializedName("picUrl") val picUrl: String? = ""
) {
    companion object {
        /**
         * 返回设置了云端地址的副本
         *
         * @param model PostImageModel
         * @param remoteUri String?
         *
         * @return PostImageModel
         */
        fun withRemoteUri(model: PostImageModel, remoteUri: String?): PostImageModel {
            // Every field except remoteUri is carried over unchanged, so index, type, local path
            // and picUrl survive. A null remoteUri clears any earlier file key.
            return PostImageModel(
                model.idx,
                model.type,
                model.localUri,
                remoteUri,
                model.picUrl
            )
        }
    }
}
