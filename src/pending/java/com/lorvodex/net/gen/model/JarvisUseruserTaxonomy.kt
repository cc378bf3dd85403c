package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * All fields default to null. chapterGuide is a nullable Boolean, so an absent value stays
 * distinct from false.
 */
@s(generateAdapter = true)
data class JarvisUseruserTaxonomy(
    @q_2(name = "author_taxonomy") val authorTaxonomy: String? = null,
    @q_2(name = "user_id") val userId: String? = null,
    @q_2(name = "chapter_guide") val chapterGuide: Boolean? = null
)
