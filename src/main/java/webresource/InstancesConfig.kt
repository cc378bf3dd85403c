package webresource

/**
 * The engine-instance cache settings that come with the bundle list (its "instancesConfig" JSON
 * object); ReactBundleManager keeps the last one received.
 */
class InstancesConfig
