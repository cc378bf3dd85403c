package app.bridge5

import com.ixrara.slytherin.data.bean.share.ShareChannel
import com.google.gson.reflect.TypeToken

/**
 * 保留泛型信息，用于解析 ShareChannel 列表
 */
class ShareChannelListType : TypeToken<List<ShareChannel>>() {
}
