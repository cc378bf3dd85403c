package com.dorbevo.sigma.chat.view.trainingplan

import androidx.compose.runtime.Composable
import app.calendar.ui.PhaseScoreIcon

/**
 * The summary card's phase icon: the stage's shape (stageIndex 0..2; a later stage draws nothing)
 * filled by the card's score, a fraction shown on the 0..100 scale the icon takes.
 */
@Composable
fun TrainingSummaryScoreContent(card: TrainingSummaryCardView) {
    PhaseScoreIcon(variant = card.stageIndex, progress = card.score * 100f)
}
