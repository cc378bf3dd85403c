package onboard

/** One option of an onboarding step; its title is shown as the step's tip. */
data class StepOption(val title: String)
