package highlight

/** Marks a one-character prefix of a keyword that is still being typed. */
class PartialKeywordSpan
