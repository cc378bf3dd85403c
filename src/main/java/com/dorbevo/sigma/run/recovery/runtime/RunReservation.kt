package com.dorbevo.sigma.run.recovery.runtime

/** The registry's name for a run runtime reservation. */
typealias RunReservation = AcquisitionSpec
