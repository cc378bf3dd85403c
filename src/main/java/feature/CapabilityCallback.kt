package feature

/**
 * The callback a CapabilityWrapper is made with; its callers implement it without members.
 */
interface CapabilityCallback
