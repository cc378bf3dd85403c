package app.richtext.doc;

import app.richtext.node.AppException;

/**
 * 分割线块
 */
public final class DividerBlock extends AppException {
}
