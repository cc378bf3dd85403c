package highlight

/** Marks the first character of a highlighted (or partly typed) keyword. */
class KeywordStartSpan
