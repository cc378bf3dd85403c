package repository

/**
 * Data source of the school easter-egg page's view model ([com.dorbevo.sigma.run.pk.viewmodel.SchoolEasterEggViewModel]).
 * The view model only holds it; no call of the first commit reads anything from it yet.
 */
class SchoolEasterEggRepository
