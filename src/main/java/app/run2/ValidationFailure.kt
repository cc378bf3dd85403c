/*
 * Holds every error found in one payload; toString prints them as Invalid(errors=...).
 */
package app.run2

data class ValidationFailure(val errors: List<String>) {
    override fun toString(): String = "Invalid(errors=$errors)"
}
