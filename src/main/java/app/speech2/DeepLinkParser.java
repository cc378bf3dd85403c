/*
 * Two static factories that parse a link string with Uri.parse and copy its query parameters into
 * ChatPageArgs slots; a parameter absent from the link is passed as null.
 */
package app.speech2;

import android.net.Uri;

import com.dorbevo.sigma.chat.bean.ChatPageArgs;

/**
 * 从链接的查询参数构建 ChatPageArgs。
 */
public final class DeepLinkParser {
  public static final ChatPageArgs createChatPageArgs(final int chatPageType,
      final String url, final String scene) {
    final Uri uri = Uri.parse(url);
    // An explicit scene wins over the query, and with neither the scene is "chat": a link whose
    // query is scene=help with scene null gives "help", and a link with no query gives "chat".
    String resolvedScene = scene;
    if (resolvedScene == null) {
      final String queryScene = uri.getQueryParameter("scene");
      resolvedScene = queryScene == null ? "chat" : queryScene;
    }
    return new ChatPageArgs(resolvedScene, chatPageType,
        uri.getQueryParameter("conversion_id"), uri.getQueryParameter("note_id"),
        uri.getQueryParameter("source"), uri.getQueryParameter("text"), null,
        null, null, null,
        uri.getQueryParameter("insight_id"),
        uri.getQueryParameter("anchor_message_id"));
  }

  public static final ChatPageArgs createSportSummaryArgs(final String url) {
    final Uri uri = Uri.parse(url);
    // Scene and page type are fixed here rather than read from the link.
    return new ChatPageArgs("sport_summary", 1,
        uri.getQueryParameter("conversion_id"), uri.getQueryParameter("note_id"),
        uri.getQueryParameter("source"), uri.getQueryParameter("text"),
        uri.getQueryParameter("pic_url"), null,
        uri.getQueryParameter("title"), uri.getQueryParameter("report_type"),
        null, null);
  }
}
