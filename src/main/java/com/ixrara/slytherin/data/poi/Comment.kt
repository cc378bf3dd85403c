package com.ixrara.slytherin.data.poi

/**
 * One entry of a POI's "ai_generate_comments" list; no caller reads its fields.
 */
class Comment
