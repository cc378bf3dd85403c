package com.dorbevo.sigma.home.api

/**
 * The sig-tips service on the "edith" endpoint (created by ServiceProvider and state.StateHolder).
 * Its getSigTips call is not written yet: no file shows its path.
 */
interface SigApi
