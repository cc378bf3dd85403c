package highlight

/** Marks the last character of a keyword prefix that is still being typed. */
class PartialKeywordEndSpan
