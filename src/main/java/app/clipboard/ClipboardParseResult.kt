package app.clipboard

import app.clipboard2.ClipboardConfidenceScore

/**
 * 剪切板解析结果
 */
data class ClipboardParseResult(
    val originalText: String,
    val shortUrl: String,
    val confidenceScore: ClipboardConfidenceScore
)
