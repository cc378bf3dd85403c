package com.ixrara.slytherin.data.poi

/**
 * One entry of a POI's "category" list; no caller reads its fields.
 */
class Category
