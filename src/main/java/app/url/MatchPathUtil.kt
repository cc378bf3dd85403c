/*
 * Turns URLs into path patterns for matching. Listed short-link hosts collapse to ":xhslink", and
 * each path segment after the first is replaced by a placeholder when it looks like an id, a
 * number or an .aspx page.
 */
package app.url

import android.net.Uri
import android.text.TextUtils
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper

object MatchPathUtil {
  @JvmField
  val hosts = listOf("xhslink.cn", "xhslink.com", "xhs.cn", "redelight.cn")

  /**
   * 将路径中可能被混淆的部分替换为占位符
   */
  @JvmStatic
  fun toPathPlaceholder(mid: String): String {
    val numberStr = StringBuilder()
    mid.forEach {
      if (it.isDigit()) {
        numberStr.append(it)
      }
    }
    // Examples: "abc1234567890" has 10 digits and gives ":id"; "a1b2c3d4e5f6g7h8i" has 17 chars
    // with digits and no - or _, so it also gives ":id"; "-42" gives ":num"; "page.aspx" gives
    // ":id.aspx".
    return if (numberStr.length >= 10 ||
      (mid.length >= 17 && numberStr.isNotEmpty() && !mid.contains("-") && !mid.contains("_"))
    ) {
      ":id"
    } else if (TextUtils.isDigitsOnly(mid) || (mid.length > 1 && mid.substring(
        0,
        1
      ) == "-" && TextUtils.isDigitsOnly(mid.substring(1))
    )
    ) {
      ":num"
    } else if (mid.endsWith(".aspx")) {
      ":id.aspx"
    } else {
      mid
    }
  }

  @JvmStatic
  fun toPathPattern(url: String?): String? {
    if (url == null) return null
    try {
      val uri = Uri.parse(
        url.replace("xhsdiscover://rn", "")
          .replace("xhsdiscover://webview", "")
          .replace("xymerchant://rn", "")
          .replace("xymerchant://webview", "")
      )
      val host = uri.host
      if (hosts.contains(host)) {
        return ":xhslink"
      }
      var segments = uri.pathSegments
      val segmentSize = segments.size
      if (segmentSize > 0 && segments[0].contains(".")) {
        segments = segments.subList(1, segmentSize) // 首个 pathSegment 含点时去除
      }
      val size = segments.size
      val sb = ArrayList<String>()
      // The first remaining segment is always kept as it is, and only later ones are normalised.
      if (size > 0) {
        sb.add(segments[0])
        for (i in 1 until size) {
          sb.add(toPathPlaceholder(segments[i]))
        }
      }
      // An empty segment list still yields "/", because the prefix is added regardless.
      return sb.joinToString("/", "/")
    } catch (e: Exception) {
      // Any parse exception ends with null returned below.
      ComparisonHelper.v("MatchPathUtil", "parse", e)
    }
    return null
  }


}
