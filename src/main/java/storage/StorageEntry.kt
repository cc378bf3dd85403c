/*
 * Pairs a string key with a nullable string value; entries compare and hash by both, so the same
 * key with different values gives unequal entries.
 */
package storage

/**
 * 单个存储条目
 */
class StorageEntry(val key: String, val value: String?) {
    override fun toString(): String {
        return "Entry(key=$key, value=$value)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StorageEntry) return false

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
}
