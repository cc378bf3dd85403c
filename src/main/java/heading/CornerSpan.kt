package heading

import android.text.style.ParagraphStyle

/**
 * Paragraph span of the AI reply's markdown: marks a paragraph with the corner radius (px) that its
 * rounded background is drawn with; it draws nothing itself.
 */
class CornerSpan(val cornerRadius: Int) : ParagraphStyle
