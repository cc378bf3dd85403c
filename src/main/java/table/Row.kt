package table

/**
 * A row of a keyed table: callers hold rows in maps and drop the entries whose row id differs from
 * the one they keep.
 */
open class Row(val id: String)
