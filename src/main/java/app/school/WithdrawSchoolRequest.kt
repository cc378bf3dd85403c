package app.school

/**
 * Body of the withdraw call; callers give no fields, so Gson writes it as an empty object.
 */
class WithdrawSchoolRequest
