package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.state.RunningNoteState

/**
 * Property reference that reads noteMedias from a given RunningNoteState.
 */
val RunningNoteMediasRef = RunningNoteState::noteMedias
