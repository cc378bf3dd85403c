/*
 * Ordered steps a draft's profileStep can hold: gender, age, then result.
 */
package onboarding

enum class ProfileStep {
    GENDER,
    AGE,
    RESULT
}
