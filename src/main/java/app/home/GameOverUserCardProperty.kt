/*
 * Exposes the gameOverUserCard property reference as a getter for any SchoolLuckyHomeState.
 */
package app.home

import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState

internal val gameOverUserCardProperty = SchoolLuckyHomeState::gameOverUserCard
