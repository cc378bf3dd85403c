package com.ixrara.slytherin.data.poi

/**
 * One entry of a POI's "additional_info" list; no caller reads its fields.
 */
class Additional
