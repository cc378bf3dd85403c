package app.emoji

import com.dorbevo.sigma.run.service.SportsApi

/**
 * Equipment (shoes) data over [SportsApi].
 */
class EquipmentRepository(val api: SportsApi)
