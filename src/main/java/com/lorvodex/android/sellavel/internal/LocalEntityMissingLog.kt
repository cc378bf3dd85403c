/*
 * Builds the log message for a local template name that is absent from the database.
 */
package com.lorvodex.android.sellavel.internal

class LocalEntityMissingLog(
    private val name: String,
) : Function0<String> {
    override fun invoke(): String {
        return "loadLocalTemplate: entity not found in DB name=$name"
    }
}
