package data

/** The object IndexedSupplier case 26 creates; no caller reads a member of it. */
class LocalDataSource
