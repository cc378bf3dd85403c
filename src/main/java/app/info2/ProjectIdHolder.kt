/*
 * Holds a mutable project id, which stays null until a caller sets it.
 */
package app.info2

class ProjectIdHolder {
    var projectId: String? = null
}
