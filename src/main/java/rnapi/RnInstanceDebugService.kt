package rnapi

/**
 * The service under which the engine debug tools are registered (looked up through the
 * service registry); callers reach the tools on the implementing object itself.
 */
interface RnInstanceDebugService
