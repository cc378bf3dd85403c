package config.validity

/**
 * The device-level validity config as Gson reads it: one [ValidityDuration] per version.
 */
class ValidityDurationList(val items: List<ValidityDuration>)
