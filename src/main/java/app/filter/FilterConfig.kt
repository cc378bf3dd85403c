package app.filter

/** Filter settings of one business type: exact event names and URL patterns that match. */
data class FilterConfig(val names: Set<String>, val patterns: List<String>)
